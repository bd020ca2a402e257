/*
 * Dialog that waits before showing and stays open for a minimum time, so a request cancelled
 * within the delay never shows it. Every show and dismiss entry point posts to the main looper.
 * There, requestShow queues showRunnable, and dismissIfShownLongEnough either closes the dialog at
 * once or queues dismissRunnable for the remaining time. The pending flags keep each runnable
 * queued at most once.
 */
package com.ixdevex.icam.core.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.StyleRes
import androidx.annotation.UiThread

open class SlowDialog(context: Context, @StyleRes theme: Int) : Dialog(context, theme) {

    companion object {
        private const val DEFAULT_SHOW_DELAY = 500L
        private const val DEFAULT_DISMISS_DELAY = 500L
    }

    private val uiHandler by lazy { Handler(Looper.getMainLooper()) }
    private var showDelay: Long = DEFAULT_SHOW_DELAY
    private var dismissDelay: Long = DEFAULT_DISMISS_DELAY

    private var showPending = false
    private var dismissRequested = false
    private var dismissPending = false
    /**
     * The value -1 means not currently shown; it is set only when showRunnable actually shows the
     * dialog.
     */
    private var shownAtMillis = -1L

    private val dismissRunnable = Runnable {
        dismissPending = false
        shownAtMillis = -1L
        // Calls Dialog.dismiss directly, because the overridden dismiss would only post another
        // request.
        super.dismiss()
    }

    fun cancelPendingCallbacks() {
        removeUiCallback(dismissRunnable)
        removeUiCallback(showRunnable)
    }

    @UiThread
    fun dismissIfShownLongEnough() {
        dismissRequested = true
        removeUiCallback(showRunnable)
        showPending = false
        // Example: a dialog shown at 1000 ms and dismissed at 1200 ms with a 500 ms delay gives
        // shownFor 200, so it closes 300 ms later. If the dialog was never shown, the else branch
        // closes it immediately.
        val shownFor = System.currentTimeMillis() - shownAtMillis
        if (shownFor < dismissDelay && shownAtMillis != -1L) {
            if (!dismissPending) {
                postToUiThreadDelayed(dismissRunnable, dismissDelay - shownFor)
                dismissPending = true
            }
        } else {
            super.dismiss()
        }
    }

    private val showRunnable = Runnable {
        showPending = false
        // A dismiss that arrived during the show delay cancels the show.
        if (!dismissRequested) {
            shownAtMillis = System.currentTimeMillis()
            super.show()
        }
    }

    @UiThread
    fun requestShow() {
        shownAtMillis = -1L
        dismissRequested = false
        removeUiCallback(dismissRunnable)
        dismissPending = false
        if (!showPending) {
            postToUiThreadDelayed(showRunnable, showDelay)
            showPending = true
        }
    }

    fun removeUiCallback(runnable: Runnable) {
        uiHandler.removeCallbacks(runnable)
    }

    fun postToUiThread(runnable: Runnable) {
        uiHandler.post(runnable)
    }

    fun postToUiThreadDelayed(runnable: Runnable, delay: Long) {
        uiHandler.postDelayed(runnable, delay)
    }

    override fun show() {
        showDelay = DEFAULT_SHOW_DELAY
        postToUiThread(this::showWithDefaultDelay)
    }

    override fun dismiss() {
        dismissDelay = DEFAULT_DISMISS_DELAY
        postToUiThread(this::dismissWithDefaultDelay)
    }

    /**
     * showDelay is read when requestShow runs, so a later show call made before then replaces this
     * delay.
     */
    fun show(delay: Long) {
        showDelay = delay
        postToUiThread(this::showWithDelay)
    }

    private fun showWithDelay() {
        requestShow()
    }

    private fun showWithDefaultDelay() {
        requestShow()
    }

    private fun dismissWithDefaultDelay() {
        dismissIfShownLongEnough()
    }

    fun dismiss(delay: Long) {
        dismissDelay = delay
        postToUiThread(this::dismissWithDelay)
    }

    private fun dismissWithDelay() {
        dismissIfShownLongEnough()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Drops any queued show or dismiss runnables on both attach and detach.
        cancelPendingCallbacks()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelPendingCallbacks()
    }
}
