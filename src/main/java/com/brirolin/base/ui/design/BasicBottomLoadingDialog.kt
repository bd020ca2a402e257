/*
 * Shows a non-cancelable loading dialog that spans the full screen width and sits at the bottom,
 * with a progress bar and an optional message. The init block inflates the layout, widens it to
 * the display width and sets bottom gravity. The resource overload of setMessage resolves the
 * string and passes it to the string overload.
 */
package com.brirolin.base.ui.design

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.brirolin.base.ui.design.featured.R

class BasicBottomLoadingDialog(context: Context) : Dialog(context, R.style.basicDialogsLoading) {

    private var messageText: TextView
    private var progressBar: ProgressBar

    init {
        // The view is inflated without a parent, so it only gets layout params from
        // setContentView; the width change below must stay after that call.
        val contentView = LayoutInflater.from(context).inflate(R.layout.basic_dialogs_bottom_loading, null)
        setContentView(contentView)

        messageText = findViewById(R.id.text)
        progressBar = findViewById(R.id.progress)

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(false)

        // Stretch the content to the full screen width and pin it to the bottom
        val layoutParams = contentView.layoutParams
        layoutParams.width = contentView.resources.displayMetrics.widthPixels
        contentView.layoutParams = layoutParams
        window!!.setGravity(Gravity.BOTTOM)
    }

    fun setMessage(resId: Int) {
        val message = context.getString(resId)
        setMessage(message)
    }

    /**
     * Makes the text view visible every time a message is set; nothing in this class hides it
     * again.
     */
    fun setMessage(msg: String) {
        messageText.visibility = View.VISIBLE
        messageText.text = msg
    }
}
