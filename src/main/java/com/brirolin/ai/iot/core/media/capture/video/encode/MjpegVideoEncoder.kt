/*
 * Turns each queued I420 picture into a JPEG at quality 70 on the calling thread, after reordering
 * its chroma planes into the NV21 layout YuvImage accepts. startEncode only stores the size the
 * pictures are taken to have, and stopEncode clears it, so enqueue does nothing while stopped.
 * Every frame is marked key and stamped with the time its compression finished.
 */
package com.brirolin.ai.iot.core.media.capture.video.encode

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoEncodeObserver
import com.brirolin.ai.iot.core.media.capture.video.VideoEncodeSettings
import com.brirolin.ai.iot.core.media.capture.video.VideoFrame
import com.brirolin.ai.iot.core.media.capture.video.VideoStreamEncoder
import java.io.ByteArrayOutputStream

/** Each I420 picture queued becomes a JPEG picture (every frame a key frame). */
class MjpegVideoEncoder : VideoStreamEncoder {

    companion object {
        const val TAG = "TMEDIA_MjpegVideoEncoder"
        const val QUALITY = 70
    }

    private var observer: VideoEncodeObserver? = null
    /**
     * Volatile, so a stop from another thread is seen by the next enqueue.
     */
    @Volatile
    private var settings: VideoEncodeSettings? = null

    override fun setVideoEncodeObserver(observer: VideoEncodeObserver) {
        this.observer = observer
    }

    override fun codecType(): CodecType = CodecType.MJPEG

    override fun startEncode(settings: VideoEncodeSettings) {
        MediaCaptureLogging.i(TAG, "[startEncode] $settings")
        this.settings = settings
    }

    override fun stopEncode() {
        settings = null
    }

    override fun enqueue(data: ByteArray) {
        val size = settings ?: return
        val w = size.width
        val h = size.height
        val ySize = w * h
        // Each chroma plane is a quarter of Y: 640x480 gives 307,200 Y bytes and 76,800 for each
        // of U and V.
        val quarter = ySize / 4
        // A buffer shorter than the configured size is dropped without notice.
        if (data.size < ySize + 2 * quarter) return
        // JPEG compression takes NV21: Y, then V and U interleaved
        val nv21 = ByteArray(ySize + 2 * quarter)
        System.arraycopy(data, 0, nv21, 0, ySize)
        for (i in 0 until quarter) {
            // I420 holds U then V, so even bytes take V from the second chroma plane and odd bytes
            // take U from the first.
            nv21[ySize + 2 * i] = data[ySize + quarter + i]
            nv21[ySize + 2 * i + 1] = data[ySize + i]
        }
        val out = ByteArrayOutputStream()
        YuvImage(nv21, ImageFormat.NV21, w, h, null).compressToJpeg(Rect(0, 0, w, h), QUALITY, out)
        observer?.onFramePrepared(VideoFrame(w, h, System.currentTimeMillis(), CodecType.MJPEG, true, out.toByteArray()))
    }
}
