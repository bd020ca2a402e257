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

    // Set on touch or click so the next check change is reported as user-initiated
    private var userToggled = false

    override fun performClick(): Boolean {
        userToggled = true
        return super.performClick()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Set on any touch event, not only taps; it is cleared when the gesture ends, and a tap
        // sets it again in performClick.
        userToggled = true
        val handled = super.onTouchEvent(event)
        if (event?.actionMasked == MotionEvent.ACTION_UP || event?.actionMasked == MotionEvent.ACTION_CANCEL) {
            userToggled = false
        }
        return handled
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
