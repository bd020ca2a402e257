/*
 * Sealed set of one-off UI effects: showing a toast text, finishing, and two navigations that
 * carry a DeviceItem, the work-mode one also carrying a WorkModeConfig.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.tg.data.bean.DeviceItem

sealed class AovBatteryManageUiEffect {

    data class Toast(val msg: String) : AovBatteryManageUiEffect()

    object Finish : AovBatteryManageUiEffect()

    data class NavBatteryLeft(val deviceItem: DeviceItem) : AovBatteryManageUiEffect()

    // 跳转工作模式计划
    data class NavWorkModePlan(
        val deviceItem: DeviceItem,
        val config: WorkModeConfig
    ) : AovBatteryManageUiEffect()
}
