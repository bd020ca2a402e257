/*
 * FrameLayout that reports window attachment to an optional listener, sending true after attaching
 * and false after detaching, each only after the superclass call has finished.
 */
package com.brirolin.core.trouble.shooting.entry

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.util.Consumer

class AttachObservableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * When null, attachment changes go unreported.
     */
    var attachmentListener: Consumer<Boolean>? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachmentListener?.accept(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachmentListener?.accept(false)
    }
}
