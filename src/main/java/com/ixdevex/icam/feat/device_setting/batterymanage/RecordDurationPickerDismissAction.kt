/*
 * On invoke, sends the RecordDurationPickerDisappear intent to the activity's view model through a
 * private helper; the intent carries no data.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

internal class RecordDurationPickerDismissAction(private val activity: BatteryManageActivity) : () -> Unit {
    override operator fun invoke() {
        this.dismiss()
    }

    private fun dismiss() {
        activity.viewModel.sendViewIntent(BatteryManageViewIntent.RecordDurationPickerDisappear)
    }
}
