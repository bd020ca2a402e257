/*
 * When the auto low-power alert goes away, unchecks the switch, but only while the activity is
 * neither finishing nor destroyed.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

internal class AutoToLowPowerAlertDismissAction(
    private val activity: AovBatteryManageActivity
) : () -> Unit {
    override fun invoke() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.viewBinding.autoToLowPowerSwitch.isChecked = false
        }
    }
}
