/*
 * Shows a non-cancelable loading dialog with a transparent window background, a progress bar and a
 * message line. The message keeps whatever the layout gives it until setMessage is called. The
 * resource overload resolves the string and passes it to the string overload, which also makes the
 * text visible.
 */
package com.brirolin.base.ui.design

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.brirolin.base.ui.design.featured.R

class BasicLoadingDialog(context: Context) : Dialog(context, R.style.basicDialogsLoading) {

    private var messageText: TextView
    private var progressBar: ProgressBar

    init {
        setContentView(R.layout.basic_dialogs_loading)

        messageText = findViewById(R.id.text)
        progressBar = findViewById(R.id.progress)

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(false)
    }

    fun setMessage(resId: Int) {
        val message = context.getString(resId)
        setMessage(message)
    }

    fun setMessage(msg: String) {
        messageText.visibility = View.VISIBLE
        messageText.text = msg
    }
}
