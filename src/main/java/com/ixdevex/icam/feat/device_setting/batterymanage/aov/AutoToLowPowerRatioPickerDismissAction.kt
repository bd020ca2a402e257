/*
 * Reports the dismissal of the auto low-power ratio picker to the activity's view model through
 * its disappear intent.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

internal class AutoToLowPowerRatioPickerDismissAction(
    private val activity: AovBatteryManageActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.sendViewIntent(
            AovBatteryManageViewIntent.AutoToLowPowerRatioPickerDisappear
        )
    }
}
