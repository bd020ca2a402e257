/*
 * Handles the cancel button of the auto low-power alert: it closes the dialog and turns the switch
 * back off, without sending anything to the view model.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.core.widget.dialog.BottomAlertDialog
import com.ixdevex.icam.core.widget.dialog.OnDialogClickListener

internal class AutoToLowPowerAlertCancelListener(private val activity: AovBatteryManageActivity) : OnDialogClickListener {
    override fun onClick(dialog: BottomAlertDialog) {
        dialog.dismiss()
        activity.viewBinding.autoToLowPowerSwitch.isChecked = false
    }
}
