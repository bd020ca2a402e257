/*
 * Runs the encoder's worker loop on its own thread, taking raw frames from the shared queue and
 * encoding each one with the current wall-clock time. The loop runs until the running flag is
 * cleared or an interrupt ends the blocking take.
 */
package com.brirolin.ai.iot.core.media.capture.video.encode

import android.util.Log
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging

internal class OutputThread(private val encoder: SoftwareAvcVideoEncoder) :
    Thread(SoftwareAvcVideoEncoder.ENCODE_THREAD) {

    companion object {
        const val TAG: String = SoftwareAvcVideoEncoder.TAG
    }

    override fun run() {
        MediaCaptureLogging.i(TAG, "[OutputThread] start.")
        try {
            while (encoder.running) {
                // While the queue is empty, take() blocks. The interrupt from stopEncode makes it
                // throw, and the catch below ends the loop.
                val buffer = encoder.frameQueue.take()
                if (buffer != null) {
                    encoder.encodeByteBuffer(buffer, System.currentTimeMillis())
                }
            }
        } catch (t: Throwable) {
            MediaCaptureLogging.i(
                TAG,
                "[OutputThread] caught exception: " + t + ", " + Log.getStackTraceString(t)
            )
        }
        MediaCaptureLogging.i(TAG, "[OutputThread][run] stopped.")
    }
}
