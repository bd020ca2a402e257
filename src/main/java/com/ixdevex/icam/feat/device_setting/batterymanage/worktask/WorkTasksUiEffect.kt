/*
 * One-shot events for the work task list screen: show a message, open a task's details with the
 * current config, or finish with the resulting config.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask

import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.tg.data.bean.DeviceItem

sealed class WorkTasksUiEffect {
    /**
     * 提示
     */
    data class Toast(val msg: String) : WorkTasksUiEffect()

    /**
     * 导航任务详情
     */
    data class NavTaskDetails(
        val deviceItem: DeviceItem,
        val config: WorkModeConfig,
        val updatePosition: Int? = null
    ) : WorkTasksUiEffect()

    /**
     * 返回结果
     */
    data class Finish(val config: WorkModeConfig) : WorkTasksUiEffect()
}
