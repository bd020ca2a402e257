/*
 * Reports the dismissal of the capture interval picker to the activity's view model by sending the
 * matching disappear intent.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

internal class AovCaptureIntervalPickerDismissAction(
    private val activity: AovBatteryManageActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.sendViewIntent(
            AovBatteryManageViewIntent.AovCaptureIntervalPickerDisappear
        )
    }
}
