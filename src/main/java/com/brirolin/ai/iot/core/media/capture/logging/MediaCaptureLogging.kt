package com.brirolin.ai.iot.core.media.capture.logging

import android.util.Log

/** Log of the media-capture classes: goes to the [Logging] the app set, else to logcat. */
object MediaCaptureLogging {
    private var impl: Logging? = null

    fun setImpl(logging: Logging?) {
        impl = logging
    }

    fun i(tag: String, message: String) {
        impl?.i(tag, message) ?: Log.i(tag, message)
    }
}
