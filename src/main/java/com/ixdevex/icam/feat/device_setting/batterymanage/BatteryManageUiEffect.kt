package com.ixdevex.icam.feat.device_setting.batterymanage

import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.tg.data.bean.DeviceItem

/**
 * 电池管理页的一次性 UI 事件：提示、导航到子页、关闭页面。
 */
sealed class BatteryManageUiEffect {
    /** 短 toast 提示文案。 */
    data class Toast(val msg: String) : BatteryManageUiEffect()

    /** 工作模式计划子页跳转, 携带 `deviceItem` 和 [WorkModeConfig]。 */
    data class NavWorkModePlan(
        val deviceItem: DeviceItem,
        val config: WorkModeConfig,
    ) : BatteryManageUiEffect()

    /** 剩余电量子页跳转, 只需要设备入口。 */
    data class NavBatteryLeft(val deviceItem: DeviceItem) : BatteryManageUiEffect()

    /** 关闭当前页面。 */
    object Finish : BatteryManageUiEffect()
}
