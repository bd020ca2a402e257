package com.ixdevex.icam.core.widget.dialog

/** A button of [BottomAlertDialog] was clicked. */
fun interface OnDialogClickListener {
    fun onClick(dialog: BottomAlertDialog)
}
