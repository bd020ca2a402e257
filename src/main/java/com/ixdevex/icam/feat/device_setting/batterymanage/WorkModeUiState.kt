/*
 * Holds the display and confirmation-dialog data for one selectable work mode. Every field except
 * workMode has a default of empty, zero or false.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode

data class WorkModeUiState(
    val workMode: WorkMode,
    val title: String = "",
    val tag: String = "",
    val tagBgColor: Int = 0,
    val description: String = "",
    val needAlertUser: Boolean = false,
    val isChecked: Boolean = false,
    val dialogTitle: String = "",
    val dialogMessage: String = "",
    val showNotPromptButton: Boolean = false,
)
