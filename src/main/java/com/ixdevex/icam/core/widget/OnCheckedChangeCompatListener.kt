package com.ixdevex.icam.core.widget

import android.widget.CompoundButton

/** A [CompatSwitch] changed; [isUser] tells a touch from a change made in code. */
fun interface OnCheckedChangeCompatListener {
    fun onChecked(view: CompoundButton, isChecked: Boolean, isUser: Boolean)
}
