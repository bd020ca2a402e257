/*
 * A dialog click listener whose only action is to close the bottom alert dialog.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

import com.ixdevex.icam.core.widget.dialog.BottomAlertDialog
import com.ixdevex.icam.core.widget.dialog.OnDialogClickListener

/**
 * 工作模式提示框中点击即关闭对话框的监听器。
 */
internal class DismissOnClickListener : OnDialogClickListener {
    /**
     * It closes the dialog passed in rather than a stored one, so one instance can serve several
     * dialogs.
     */
    override fun onClick(dialog: BottomAlertDialog) {
        dialog.dismiss()
    }
}
