/*
 * Forwards each media-capture log line to a replaceable Logging, which starts as a thin wrapper
 * over android.util.Log; setImpl swaps the sink for all later calls.
 */
package com.brirolin.ai.iot.core.media.capture.logging

import android.util.Log

/** The log of media capture: android.util.Log until the app sets its own (setImpl). */
object MediaCaptureLogging : Logging {

    private var impl: Logging = object : Logging {
        override fun d(tag: String, message: String) {
            Log.d(tag, message)
        }

        override fun e(tag: String, message: String) {
            Log.e(tag, message)
        }

        override fun i(tag: String, message: String) {
            Log.i(tag, message)
        }

        override fun w(tag: String, message: String) {
            Log.w(tag, message)
        }
    }

    /**
     * Takes effect from the next call of d, e, i or w; lines already logged stay where they went.
     */
    fun setImpl(logging: Logging) {
        impl = logging
    }

    override fun d(tag: String, message: String) = impl.d(tag, message)

    override fun e(tag: String, message: String) = impl.e(tag, message)

    override fun i(tag: String, message: String) = impl.i(tag, message)

    override fun w(tag: String, message: String) = impl.w(tag, message)
}
