/*
 * Dismisses the dialog, then sends HumanoidDetectSwitchChanged(false) to the activity's view
 * model; unlike the cancel path, this listener does not touch the switch itself.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

import com.ixdevex.icam.core.widget.dialog.BottomAlertDialog
import com.ixdevex.icam.core.widget.dialog.OnDialogClickListener

// Confirms turning humanoid detection off.
internal class HumanoidShutdownConfirmListener(
    private val activity: BatteryManageActivity,
) : OnDialogClickListener {
    override fun onClick(dialog: BottomAlertDialog) {
        dialog.dismiss()
        activity.viewModel.sendViewIntent(BatteryManageViewIntent.HumanoidDetectSwitchChanged(false))
    }
}
