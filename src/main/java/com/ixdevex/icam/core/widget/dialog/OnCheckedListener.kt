package com.ixdevex.icam.core.widget.dialog

/** The "don't show again" check of [BottomAlertDialog] changed. */
fun interface OnCheckedListener {
    fun onCheckChanged(element: Boolean)
}
