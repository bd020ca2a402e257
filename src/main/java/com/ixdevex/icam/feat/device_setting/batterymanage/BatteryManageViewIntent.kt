/*
 * Each user action or result on the battery management screen is one subtype of this sealed class,
 * so a `when` over it can cover every case. Clicks carry no data, and choices carry the chosen
 * value.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

import com.ixdevex.icam.data.deviceconfig.detection.model.PirSensitivity
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig

internal sealed class BatteryManageViewIntent {
    data class WorkModeChecked(val position: Int) : BatteryManageViewIntent()
    /**
     * Confirms the work mode alert for the list position. `notPrompt` carries the user's choice
     * about being asked again.
     */
    data class WorkModeAlertUserAllow(val position: Int, val notPrompt: Boolean) : BatteryManageViewIntent()
    object RecordDurationClick : BatteryManageViewIntent()
    data class RecordDurationPickerResult(val duration: Int) : BatteryManageViewIntent()
    object RecordDurationPickerDisappear : BatteryManageViewIntent()

    data class HumanoidDetectSwitchChanged(val isChecked: Boolean) : BatteryManageViewIntent()

    data class PirSensitivityChanged(val sens: PirSensitivity) : BatteryManageViewIntent()

    object WorkModePlanClick : BatteryManageViewIntent()
    data class ScreenAlarmSwitchChanged(val isChecked: Boolean) : BatteryManageViewIntent()

    object BatteryLeftClick : BatteryManageViewIntent()

    /**
     * Carries the work mode configuration returned from the work task screen.
     */
    data class WorkTasksResult(val config: WorkModeConfig) : BatteryManageViewIntent()
}
