/*
 * Handles the confirm button of the auto low-power alert: it closes the dialog, then sends the
 * view model an intent with auto low-power set to true, rather than setting the switch directly.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.core.widget.dialog.BottomAlertDialog
import com.ixdevex.icam.core.widget.dialog.OnDialogClickListener

internal class AutoToLowPowerAlertConfirmListener(private val activity: AovBatteryManageActivity) : OnDialogClickListener {
    override fun onClick(dialog: BottomAlertDialog) {
        dialog.dismiss()
        activity.viewModel.sendViewIntent(AovBatteryManageViewIntent.AutoToLowPowerSwitchChanged(true))
    }
}
