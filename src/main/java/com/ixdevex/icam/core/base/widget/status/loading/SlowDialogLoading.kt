/*
 * Implements the loading contract as a dialog. A lazily built loading view becomes its content in
 * onCreate. showLoading sets the message before calling the dialog's timed show. hideLoading maps
 * to dismiss, and isLoadingShowing maps to isShowing.
 */
package com.ixdevex.icam.core.base.widget.status.loading

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.ixdevex.icam.core.base.R
import com.ixdevex.icam.core.widget.dialog.SlowDialog

class SlowDialogLoading(context: Context) : SlowDialog(context, R.style.LoadingDialogStyle),
    Loading {

    private val loadingViewLazy = lazy { LoadingView(context) }
    private val loadingView by loadingViewLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Outside touches do not dismiss the loading dialog.
        setCanceledOnTouchOutside(false)
        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.CENTER
        setContentView(loadingView)
    }

    override fun showLoading(message: String, duration: Long) {
        loadingView.setMessage(message)
        show(duration)
    }

    override fun hideLoading(duration: Long) {
        dismiss(duration)
    }

    override fun isLoadingShowing(): Boolean {
        return isShowing
    }

}
