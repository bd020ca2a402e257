/*
 * Builds the ordered list of work-mode entries offered for one device. Each entry is a
 * WorkModeUiState filled from string resources and parsed colour strings. Four modes are always
 * added in a fixed order. Micro power is added next only when DeviceTypeHelper reports the device
 * attrs as solar, and power supply is added last only when DeviceItemHelper.isSupportNewApp
 * passes. The injected WorkModeDialogConfig is read only for the power-supply entry, and isChecked
 * is left false on every entry.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode
import com.ixdevex.icam.feat.device_setting.R
import com.tg.data.bean.DeviceItem
import com.tg.data.helper.DeviceItemHelper
import com.tg.data.helper.DeviceTypeHelper
import javax.inject.Inject

internal class WorkModeFactory @Inject constructor(
    private val config: WorkModeDialogConfig,
) {

    /**
     * Builds a new list on every call, so the result holds 4, 5 or 6 entries. For example, a solar
     * device that fails the new-app check gets 5 entries, ending with MICRO_POWER.
     */
    fun getWorkModeList(deviceItem: DeviceItem): MutableList<WorkModeUiState> {
        val workModeList: MutableList<WorkModeUiState> = mutableListOf()
        // Performance first and user defined set needAlertUser and supply dialog texts. Power
        // saving and super power saving keep the defaults of false and empty dialog strings.
        workModeList.add(
            WorkModeUiState(
                workMode = WorkMode.PERFORMANCE_FIRST,
                title = R.string.work_mode_performance_first.getResStr(),
                tag = R.string.device_low_power.getResStr(),
                tagBgColor = "#2EC84E".getParseColor(),
                description = R.string.work_mode_performance_first_desc.getResStr(),
                needAlertUser = true,
                dialogTitle = R.string.work_mode_performance_first_dialog_title.getResStr(),
                dialogMessage = R.string.work_mode_performance_first_dialog_message.getResStr(),
            )
        )
        workModeList.add(
            WorkModeUiState(
                workMode = WorkMode.POWER_SAVING,
                title = R.string.work_mode_power_saving.getResStr(),
                tag = R.string.device_relatively_power.getResStr(),
                tagBgColor = "#FFC422".getParseColor(),
                description = R.string.work_mode_power_saving_desc.getResStr(),
            )
        )
        workModeList.add(
            WorkModeUiState(
                workMode = WorkMode.SUPER_POWER_SAVING,
                title = R.string.work_mode_super_power_saving.getResStr(),
                // 不显示 tag
                tag = "",
                tagBgColor = 0,
                description = R.string.work_mode_super_power_saving_desc.getResStr(),
            )
        )
        workModeList.add(
            WorkModeUiState(
                workMode = WorkMode.USER_DEFINED,
                title = R.string.work_mode_user_defined.getResStr(),
                tag = R.string.device_high_energy.getResStr(),
                tagBgColor = "#F35B5B".getParseColor(),
                description = R.string.work_mode_user_defined_desc.getResStr(),
                needAlertUser = true,
                dialogTitle = R.string.work_mode_user_defined_dialog_title.getResStr(),
                dialogMessage = R.string.work_mode_user_defined_dialog_message.getResStr(),
            )
        )
        // Micro power is added before the power-supply check, so when both conditions hold it sits
        // fifth and power supply sixth.
        if (DeviceTypeHelper.isSolar(deviceItem.attrs)) {
            workModeList.add(
                WorkModeUiState(
                    workMode = WorkMode.MICRO_POWER,
                    title = R.string.work_mode_micro_power.getResStr(),
                    tag = R.string.device_auto.getResStr(),
                    tagBgColor = "#3BBEFF".getParseColor(),
                    description = R.string.work_mode_micro_power_desc.getResStr(),
                )
            )
        }
        // In this entry needAlertUser is read from config for POWER_SUPPLY instead of being a
        // constant. It is also the only entry in the list with showNotPromptButton set to true.
        if (DeviceItemHelper.isSupportNewApp(deviceItem, false)) {
            workModeList.add(
                WorkModeUiState(
                    workMode = WorkMode.POWER_SUPPLY,
                    title = R.string.work_mode_power_supply.getResStr(),
                    tag = R.string.device_high_energy.getResStr(),
                    tagBgColor = "#F35B5B".getParseColor(),
                    description = R.string.work_mode_power_supply_desc.getResStr(),
                    needAlertUser = config.getWorkModeNeedAlertUser(WorkMode.POWER_SUPPLY),
                    dialogTitle = R.string.work_mode_power_supply_dialog_title.getResStr(),
                    dialogMessage = R.string.work_mode_power_supply_dialog_message.getResStr(),
                    showNotPromptButton = true,
                )
            )
        }

        return workModeList
    }
}
