package com.ixdevex.icam.core.widget.dialog

/** A button of [AppAlertDialog] was clicked. */
fun interface AppAlertDialogListener {
    fun onButtonClick(dialog: AppAlertDialog)
}
