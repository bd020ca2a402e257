package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode

/**
 * Every field except workMode has a default, so AovWorkModeUiState(mode) alone is valid.
 */
internal data class AovWorkModeUiState(
    val workMode: WorkMode,
    val title: String = "",
    val tag: String = "",
    val tagBgColor: Int = 0,
    val description: String = "",
    val needAlertUser: Boolean = false,
    val isChecked: Boolean = false,
    val dialogTitle: String = "",
    val dialogMessage: String = "",
    val showNotPromptButton: Boolean = false
) {
    /**
     * The form the initial state builds its rows in: the mode's name ([tag]) is the row title,
     * its power use ([powerText]) the coloured tag; a confirm dialog offers "don't prompt again".
     */
    constructor(
        mode: WorkMode, tag: String, powerText: String, tagBgColor: Int, description: String,
        needAlertUser: Boolean = false, dialogTitle: String = "", dialogMessage: String = "",
        needDialogConfirm: Boolean = false,
    ) : this(mode, tag, powerText, tagBgColor, description, needAlertUser, false, dialogTitle, dialogMessage, needDialogConfirm)
}
