/*
 * Shows short toasts from any thread, one at a time: each new message cancels the previous toast,
 * and calls made off the main thread are reposted to the main looper, where they take the direct
 * path.
 */
package com.brirolin.core.trouble.shooting.entry

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.brirolin.base.toolkit.GlobalApplicationContext

object T {
    private var toast: Toast? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun show(message: String?) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            toast?.cancel()
            toast = Toast.makeText(GlobalApplicationContext.application(), message, Toast.LENGTH_SHORT)
            toast?.show()
        } else {
            mainHandler.post {
                showOnMainThread(message)
            }
        }
    }

    /**
     * Resolves the string through the application context, then follows the same path as a text
     * message.
     */
    fun show(resId: Int) {
        show(GlobalApplicationContext.application().getString(resId))
    }

    private fun showOnMainThread(message: String?) {
        show(message)
    }
}
