package com.ixdevex.icam.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Switch

class CompatSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Switch(context, attrs) {

    // Set on touch so the next check change is reported as user-initiated
    private var userToggled = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Set on any touch event, not only taps; it stays set until the next check change consumes
        // it.
        userToggled = true
        return super.onTouchEvent(event)
    }

    fun setOnCheckedChangeCompatListener(listener: OnCheckedChangeCompatListener) {
        setOnCheckedChangeListener { buttonView, isChecked ->
            listener.onChecked(buttonView, isChecked, userToggled)
            // Reset after reporting, so a later setChecked from code is reported as not
            // user-initiated.
            userToggled = false
        }
    }

}
