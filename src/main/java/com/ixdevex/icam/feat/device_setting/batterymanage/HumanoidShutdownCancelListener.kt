/*
 * Dismisses the dialog first, then sets the humanoid switch back to checked directly on the view
 * binding; no intent reaches the view model.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

import com.ixdevex.icam.core.widget.dialog.BottomAlertDialog
import com.ixdevex.icam.core.widget.dialog.OnDialogClickListener

// Cancels turning humanoid detection off and restores the switch.
internal class HumanoidShutdownCancelListener(private val activity: BatteryManageActivity) : OnDialogClickListener {
    override fun onClick(dialog: BottomAlertDialog) {
        dialog.dismiss()
        activity.viewBinding.humanoidSwitch.isChecked = true
    }
}
