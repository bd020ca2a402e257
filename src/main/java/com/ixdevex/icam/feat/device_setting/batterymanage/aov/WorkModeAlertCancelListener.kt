/*
 * Dialog button listener whose only action is dismissing the dialog it is handed; it keeps no
 * state.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.core.widget.dialog.BottomAlertDialog
import com.ixdevex.icam.core.widget.dialog.OnDialogClickListener

// 点击后关闭弹窗
internal class WorkModeAlertCancelListener : OnDialogClickListener {
    override fun onClick(dialog: BottomAlertDialog) {
        dialog.dismiss()
    }
}
