/*
 * Builds the starting UI state for the battery-management screen as a fixed list of four work-mode
 * entries, each with a label, a power text, a tag color, a description and, for some, alert-dialog
 * text. The class is itself a function returning the state, so callers invoke it to get the
 * initial value. Only the POWER_SUPPLY entry depends on the injected dialog config, which supplies
 * its alert flag.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode
import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.batterymanage.WorkModeDialogConfig

/**
 * The injected config decides only whether POWER_SUPPLY warns the user before the mode is chosen.
 */
internal class AovBatteryManageViewModelInitialState(
    private val workModeDialogConfig: WorkModeDialogConfig,
) : () -> AovBatterManageUiState {
    /**
     * Each call builds a new state and queries the config again, so a changed POWER_SUPPLY alert
     * setting shows up on the next call.
     */
    override fun invoke(): AovBatterManageUiState {
        // List order sets the order of entries. PERFORMANCE_FIRST and USER_DEFINED always alert.
        // POWER_SAVING sets no alert or dialog fields, so those keep the constructor defaults.
        // Only POWER_SUPPLY also needs dialog confirmation. USER_DEFINED reuses POWER_SUPPLY's red
        // tag color and power text.
        return AovBatterManageUiState(workModeList = listOf(
            AovWorkModeUiState(mode = WorkMode.PERFORMANCE_FIRST,
                               tag = getResStr(R.string.work_mode_performance_first),
                               powerText = getResStr(R.string.device_low_power),
                               tagBgColor = "#2EC84E".getParseColor(),
                               description = getResStr(R.string.work_mode_performance_first_desc),
                               needAlertUser = true,
                               dialogTitle = getResStr(R.string.work_mode_performance_first_dialog_title),
                               dialogMessage = getResStr(R.string.work_mode_performance_first_dialog_message)),
            AovWorkModeUiState(mode = WorkMode.POWER_SAVING,
                               tag = getResStr(R.string.work_mode_power_saving),
                               powerText = getResStr(R.string.device_relatively_power),
                               tagBgColor = "#FFC422".getParseColor(),
                               description = getResStr(R.string.work_mode_power_saving_desc)),
            AovWorkModeUiState(mode = WorkMode.POWER_SUPPLY,
                               tag = getResStr(R.string.work_mode_power_supply),
                               powerText = getResStr(R.string.device_high_energy),
                               tagBgColor = "#F35B5B".getParseColor(),
                               description = getResStr(R.string.work_mode_power_supply_desc),
                               needAlertUser = workModeDialogConfig.getWorkModeNeedAlertUser(
                                   WorkMode.POWER_SUPPLY),
                               dialogTitle = getResStr(R.string.work_mode_power_supply_dialog_title),
                               dialogMessage = getResStr(R.string.work_mode_power_supply_dialog_message),
                               needDialogConfirm = true),
            AovWorkModeUiState(mode = WorkMode.USER_DEFINED,
                               tag = getResStr(R.string.work_mode_user_defined),
                               powerText = getResStr(R.string.device_high_energy),
                               tagBgColor = "#F35B5B".getParseColor(),
                               description = getResStr(R.string.work_mode_user_defined_desc),
                               needAlertUser = true,
                               dialogTitle = getResStr(R.string.work_mode_user_defined_dialog_title),
                               dialogMessage = getResStr(R.string.work_mode_user_defined_dialog_message)),
        ))
    }

}
