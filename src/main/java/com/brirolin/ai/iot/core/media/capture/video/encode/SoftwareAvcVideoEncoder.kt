/*
 * Encodes raw frames to H.264 in software. Callers enqueue byte arrays, an OutputThread takes them
 * off the queue and runs each through X264, and any output is wrapped in a VideoFrame for the
 * observer. Call startEncode before enqueue, because frames are dropped while the encoder is not
 * running. stopEncode clears the flag and the queue, then stops the thread before calling
 * X264.cleanup.
 */
package com.brirolin.ai.iot.core.media.capture.video.encode

import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.utils.isH264IFrame
import com.brirolin.ai.iot.core.media.capture.utils.isH264SPSFrame
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoEncodeObserver
import com.brirolin.ai.iot.core.media.capture.video.VideoEncodeSettings
import com.brirolin.ai.iot.core.media.capture.video.VideoFrame
import com.brirolin.ai.iot.core.media.capture.video.VideoStreamEncoder
import com.brirolin.ai.media.encode.X264
import java.util.concurrent.LinkedBlockingQueue

class SoftwareAvcVideoEncoder : VideoStreamEncoder {

    companion object {
        const val ENCODE_THREAD = "_AvcEncodeThread_"
        const val TAG = "TMEDIA_SoftwareAvcVideoEncoder"
    }

    /**
     * Becomes true only when X264.initialize returns 0, and is cleared first in stopEncode. It
     * gates both enqueue and the worker loop.
     */
    internal var running = false
    /**
     * The queue is unbounded, so put never waits for capacity, and frames pile up if encoding
     * falls behind.
     */
    internal val frameQueue: LinkedBlockingQueue<ByteArray> = LinkedBlockingQueue()
    private var videoEncodeObserver: VideoEncodeObserver? = null
    internal var width = 0
    internal var height = 0
    internal var bitrate = 0
    internal var frameRate = 0
    internal var keyFrameIntervalSec = 0

    private var outputThread: OutputThread? = null

    override fun setVideoEncodeObserver(observer: VideoEncodeObserver) {
        this.videoEncodeObserver = observer
    }

    override fun enqueue(data: ByteArray) {
        // Frames that arrive before start, or after stop, are dropped without notice.
        if (!running) return
        frameQueue.put(data)
    }

    override fun codecType(): CodecType = CodecType.AVC

    override fun startEncode(settings: VideoEncodeSettings) {
        if (running) {
            MediaCaptureLogging.i(TAG, "[startEncode] already running.")
            return
        }
        MediaCaptureLogging.i(TAG, "[initEncodeInternal] ")
        width = settings.width
        height = settings.height
        bitrate = settings.bitrate
        frameRate = settings.frameRate
        keyFrameIntervalSec = settings.keyFrameIntervalSec
        MediaCaptureLogging.i(
            TAG, "[initEncodeInternal]     size = $width x $height, bitrate = $bitrate, fps = $frameRate" +
                    ", i-frame-interval = $keyFrameIntervalSec"
        )
        val ret = X264.initialize(width, height, bitrate, frameRate, keyFrameIntervalSec, false)
        MediaCaptureLogging.i(
            TAG,
            "[initEncodeInternal]     |__ ret = $ret"
        )

        // On a nonzero result, running stays false, so enqueue ignores frames and a later
        // startEncode can try again.
        if (ret == 0) {
            running = true
            outputThread = OutputThread(this)
            outputThread!!.start()
            MediaCaptureLogging.i(TAG, "[initEncodeInternal]     output thread started.")
        } else {
            MediaCaptureLogging.i(
               TAG, "[initEncodeInternal]     output thread not started due to previous error."
            )
        }
        MediaCaptureLogging.i(TAG, "[startEncode] start done.")
    }

    override fun stopEncode() {
        if (!running) {
            MediaCaptureLogging.i(TAG, "[stopEncode] not running.")
            return
        }
        running = false
        // Frames still waiting are discarded, not encoded.
        frameQueue.clear()
        if (null != outputThread) {
            // The interrupt wakes a worker blocked in take(). The join is skipped when stop runs
            // on the worker itself, which could never wait for its own end.
            runCatching {
                if (!outputThread!!.isInterrupted) {
                    outputThread!!.interrupt()
                }
                // Wait for an encode in progress to return before the native state is released.
                if (outputThread !== Thread.currentThread()) {
                    outputThread!!.join()
                }
            }
        }
        X264.cleanup()
        MediaCaptureLogging.i(TAG, "[stopEncode] stop done.")
    }

    internal fun encodeByteBuffer(frame: ByteArray, captureMs: Long) {
        // Uses the width and height saved in startEncode for every frame. A null result is skipped
        // and the observer is not called.
        val encoded = X264.encode(width, height, frame, false)
        if (encoded != null) {
            val videoFrame = VideoFrame(
                width, height, captureMs,
                CodecType.AVC, isH264IFrame(encoded) || isH264SPSFrame(encoded),
                encoded
            )
            videoEncodeObserver?.onFramePrepared(videoFrame)
        }
    }
}
