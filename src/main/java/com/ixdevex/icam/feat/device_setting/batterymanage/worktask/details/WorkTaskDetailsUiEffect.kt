/*
 * One-shot effects from the task details screen: either a toast message, or finishing with the
 * resulting WorkModeConfig.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details

import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig

sealed class WorkTaskDetailsUiEffect {
    data class Toast(val msg: String) : WorkTaskDetailsUiEffect()
    data class Finish(val config: WorkModeConfig) : WorkTaskDetailsUiEffect()
}
