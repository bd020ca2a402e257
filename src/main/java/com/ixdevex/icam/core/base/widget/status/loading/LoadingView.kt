/*
 * Inflates the loading layout into this frame layout and shows an optional message in its text
 * view, hiding the text when no message is given.
 */
package com.ixdevex.icam.core.base.widget.status.loading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.ixdevex.icam.core.base.R

class LoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up on first use, after init has inflated the layout.
     */
    private val loadingMessageLazy = lazy { findViewById<TextView>(R.id.loadingMessage)!! }
    private val loadingMessageView by loadingMessageLazy

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_loading, this)
    }

    fun setMessage(message: String? = null) {
        loadingMessageView.run {
            text = message
            // Null, empty or whitespace-only messages hide the text view.
            visibility = if (message.isNullOrBlank()) {
                GONE
            } else {
                VISIBLE
            }
        }
    }

}
