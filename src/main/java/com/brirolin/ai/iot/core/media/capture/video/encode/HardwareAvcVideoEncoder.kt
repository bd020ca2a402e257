/*
 * Wraps one MediaCodec H.264 encoder fed with YUV420 planar input. startEncode configures and
 * starts it from the settings, enqueue feeds one picture and then drains every output ready at
 * that moment, and stopEncode stops and releases it; all three are synchronized, so a picture is
 * never fed to a codec being released. Each output goes to the observer as a VideoFrame with the
 * configured size and the time of the enqueue call that drained it, so a frame can carry a later
 * call's time than its own picture.
 */
package com.brirolin.ai.iot.core.media.capture.video.encode

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.utils.isH264SPSFrame
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoEncodeObserver
import com.brirolin.ai.iot.core.media.capture.video.VideoEncodeSettings
import com.brirolin.ai.iot.core.media.capture.video.VideoFrame
import com.brirolin.ai.iot.core.media.capture.video.VideoStreamEncoder

/**
 * H.264 with the phone's encoder (MediaCodec, I420 input): each picture queued is encoded at once
 * and what the encoder has ready goes to the observer (the SPS/PPS block as a key frame of its own).
 */
class HardwareAvcVideoEncoder : VideoStreamEncoder {

    companion object {
        const val TAG = "TMEDIA_HardwareAvcVideoEncoder"
        const val ERROR_START = -1
        /**
         * Up to 10 ms is waited for a free input buffer; output is polled without waiting.
         */
        private const val TIMEOUT_US = 10_000L
    }

    private var observer: VideoEncodeObserver? = null
    private var codec: MediaCodec? = null
    private var settings: VideoEncodeSettings? = null
    private val info = MediaCodec.BufferInfo()

    override fun setVideoEncodeObserver(observer: VideoEncodeObserver) {
        this.observer = observer
    }

    override fun codecType(): CodecType = CodecType.AVC

    @Synchronized
    override fun startEncode(settings: VideoEncodeSettings) {
        // A second start while running is ignored, and the first settings stay.
        if (codec != null) return
        var created: MediaCodec? = null
        try {
            val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, settings.width, settings.height)
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
            format.setInteger(MediaFormat.KEY_BIT_RATE, settings.bitrate)
            format.setInteger(MediaFormat.KEY_FRAME_RATE, settings.frameRate)
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, settings.keyFrameIntervalSec)
            created = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
            created.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            created.start()
            codec = created
            this.settings = settings
            MediaCaptureLogging.i(TAG, "[startEncode] $settings")
        } catch (e: Exception) {
            MediaCaptureLogging.e(TAG, "[startEncode] $e")
            // Released only when configure or start failed; on success the codec is kept in codec.
            created?.release()
            observer?.onEncodeError(ERROR_START, e.toString())
        }
    }

    @Synchronized
    override fun stopEncode() {
        val running = codec ?: return
        // Cleared before stopping so later enqueue calls return at once.
        codec = null
        try {
            running.stop()
        } catch (e: IllegalStateException) {
            MediaCaptureLogging.i(TAG, "[stopEncode] $e")
        }
        running.release()
    }

    @Synchronized
    override fun enqueue(data: ByteArray) {
        val running = codec ?: return
        val size = settings ?: return
        val captureMs = System.currentTimeMillis()
        // If no input buffer frees up within 10 ms the picture is dropped, but output already
        // ready is still drained below.
        val input = running.dequeueInputBuffer(TIMEOUT_US)
        if (input >= 0) {
            val buffer = running.getInputBuffer(input) ?: return
            buffer.clear()
            // Copies at most the buffer's room; a longer picture is cut off.
            buffer.put(data, 0, minOf(data.size, buffer.remaining()))
            // The presentation time is the capture time in microseconds: 1,500 ms becomes
            // 1,500,000 µs.
            running.queueInputBuffer(input, 0, minOf(data.size, buffer.capacity()), captureMs * 1000, 0)
        }
        var output = running.dequeueOutputBuffer(info, 0)
        // A format change is skipped but keeps the loop going; any other negative code, such as
        // try-again-later, ends the drain.
        while (output >= 0 || output == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            if (output >= 0) {
                val buffer = running.getOutputBuffer(output)
                // The bytes are copied out before the buffer goes back to the codec, which reuses
                // it.
                val bytes = ByteArray(info.size)
                buffer?.position(info.offset)
                buffer?.get(bytes)
                running.releaseOutputBuffer(output, false)
                // Besides flagged key frames, any output starting with an SPS NAL unit, such as
                // the codec's configuration block, is marked key whatever its flags.
                val key = info.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME != 0 || isH264SPSFrame(bytes)
                observer?.onFramePrepared(VideoFrame(size.width, size.height, captureMs, CodecType.AVC, key, bytes))
            }
            output = running.dequeueOutputBuffer(info, 0)
        }
    }
}
