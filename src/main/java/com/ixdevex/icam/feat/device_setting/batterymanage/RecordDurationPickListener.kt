/*
 * Forwards a picked duration unchanged to the activity's view model as a
 * RecordDurationPickerResult intent.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

internal class RecordDurationPickListener(private val activity: BatteryManageActivity) : (Int) -> Unit {
    override operator fun invoke(duration: Int) {
        activity.viewModel.sendViewIntent(BatteryManageViewIntent.RecordDurationPickerResult(duration))
    }
}
