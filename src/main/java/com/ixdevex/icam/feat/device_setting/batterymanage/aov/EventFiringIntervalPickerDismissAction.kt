/*
 * Reports the dismissal of the event firing interval picker to the activity's view model through
 * its disappear intent.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

internal class EventFiringIntervalPickerDismissAction(
    private val activity: AovBatteryManageActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.sendViewIntent(
            AovBatteryManageViewIntent.EventFiringIntervalPickerDisappear
        )
    }
}
