/*
 * Allows reconnecting for a 30-second window. The first shouldReconnect() call after a reset posts
 * a main-looper timer; once that timer fires, every call returns false until reset() clears both
 * flags and any pending timer.
 */
package com.brirolin.core.device.facade

import android.os.Handler
import android.os.Looper

class LimitReconnectStrategy : ReconnectStrategy() {

    private var timedOut = false
    private var reconnectScheduled = false
    private val handler = Handler(Looper.getMainLooper())

    override fun reset() {
        timedOut = false
        reconnectScheduled = false
        handler.removeCallbacksAndMessages(null)
    }

    override fun shouldReconnect(): Boolean {
        if (!reconnectScheduled) {
            // Clears any stale timer and flag before the new window's timer is posted.
            this.reset()

            handler.postDelayed({ markTimedOut() }, LIMIT_TIMEOUT)
            reconnectScheduled = true
        }

        return !timedOut
    }

    private fun markTimedOut() {
        this.timedOut = true
    }

    companion object {
        private const val LIMIT_TIMEOUT: Long = 30000
    }
}
