/*
 * Reports the dismissal of the maximum recording duration picker to the activity's view model
 * through its disappear intent.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

internal class MaximumRecordingDurationPickerDismissAction(
    private val activity: AovBatteryManageActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.sendViewIntent(
            AovBatteryManageViewIntent.MaximumRecordingDurationPickerDisappear
        )
    }
}
