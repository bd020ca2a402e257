package com.ixdevex.icam.core.widget.dialog

/** [AppRadioPickerDialog] was confirmed with the option at [position]. */
fun interface OnAppRadioPickerDialogListener {
    fun onPickerResult(position: Int)
}
