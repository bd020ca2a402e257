/*
 * Runs one audio pipeline and one video pipeline for a Context; each is started and stopped on its
 * own under this object's lock. A started flag makes a repeated start or stop a logged no-op.
 * Observers, processor lists, mirror, rotation and compatibilityMode are copied into a pipeline
 * only when a start call builds it, so later changes don't reach a running capture. The video
 * start picks an encoder by codec, pairs it with a camera capture in a VideoCapture, and can
 * attach a preview. Stopping, snapshot and resetVideoEncoder all work through the last built
 * VideoCapture.
 */
package com.brirolin.ai.iot.core.media.capture

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup

import com.brirolin.ai.iot.core.media.capture.audio.AudioProcessor
import com.brirolin.ai.iot.core.media.capture.audio.AudioStreamCapture
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.AudioCaptureConfigure
import com.brirolin.ai.iot.core.media.capture.video.AudioCaptureObserver
import com.brirolin.ai.iot.core.media.capture.video.CameraVideoCapture
import com.brirolin.ai.iot.core.media.capture.video.CaptureObserver
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoCapture
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureConfigure
import com.brirolin.ai.iot.core.media.capture.video.VideoStreamCapture
import com.brirolin.ai.iot.core.media.capture.video.VideoStreamEncoder
import com.brirolin.ai.iot.core.media.capture.video.encode.HardwareAvcVideoEncoder
import com.brirolin.ai.iot.core.media.capture.video.encode.MjpegVideoEncoder
import com.brirolin.ai.iot.core.media.capture.video.encode.SoftwareAvcVideoEncoder
import com.brirolin.ai.iot.core.media.capture.video.processor.ImageProcessor

import java.util.LinkedList

class MediaCaptor(
    private val context: Context
) {
    companion object {
        private const val TAG = "TMEDIA_" + "MediaCaptor_"
    }

    /**
     * Set to true only after the pipeline's start call returns, so if start throws, the next start
     * call builds a new pipeline.
     */
    internal var videoCaptureStarted = false
        private set
    internal var audioCaptureStarted = false
        private set
    var capture: VideoStreamCapture? = null
    var encoder: VideoStreamEncoder? = null
    var videoCapture: VideoCapture? = null
    var onVideoCapture: CaptureObserver? = null
    var onAudioCapture: AudioCaptureObserver? = null
    var audioStreamCapture: AudioStreamCapture? = null

    var mirrorOnFront: Boolean = false

    /**
     * The list's contents are copied into each new pipeline at start, so adding a processor
     * afterwards has no effect until the next start.
     */
    val imageProcessors: LinkedList<ImageProcessor> = LinkedList()

    val audioProcessors: LinkedList<AudioProcessor> = LinkedList()

    var rotationOnPreview = VideoCapture.PreviewRotation.DEFAULT

    /**
     * Not synchronized, and a no-op before the first video start. videoCapture is never cleared,
     * so after a stop this still reaches the last stream.
     */
    fun resetVideoEncoder() {
        MediaCaptureLogging.i(TAG, "[resetVideoEncoder]")
        this.videoCapture?.resetVideoEncoder()
    }

    // When true, AVC is encoded in software rather than in hardware.
    var compatibilityMode = true

    @Synchronized
    fun startAudioCapture(configure: AudioCaptureConfigure) {
        if (audioCaptureStarted) {
            MediaCaptureLogging.i(TAG, "[startAudioCapture] already in process.")
            return
        }
        MediaCaptureLogging.i(TAG, "[startAudioCapture] configure: $configure")

        // Each start builds a new AudioStreamCapture and replaces the field.
        val audioStreamCapture = AudioStreamCapture()
        audioStreamCapture.customAudioProcessors.addAll(audioProcessors)
        audioStreamCapture.audioCaptureObserver = onAudioCapture
        this.audioStreamCapture = audioStreamCapture

        audioStreamCapture.start(configure)
        audioCaptureStarted = true
    }

    @Synchronized
    fun startVideoCapture(
        configure: VideoCaptureConfigure,
        parentView: ViewGroup?, layoutParams: ViewGroup.LayoutParams?
    ) {
        if (videoCaptureStarted) {
            MediaCaptureLogging.i(TAG, "[startVideoCapture] already in process.")
            return
        }
        MediaCaptureLogging.i(TAG, "[startVideoCapture] configure: $configure")

        // Example: AVC with compatibilityMode true gives SoftwareAvcVideoEncoder, and with false
        // gives HardwareAvcVideoEncoder. MJPEG gives MjpegVideoEncoder, and any other codec falls
        // back to hardware AVC.
        encoder = when (configure.codecType) {
            CodecType.AVC -> {
                if (this.compatibilityMode) {
                    SoftwareAvcVideoEncoder()
                } else {
                    HardwareAvcVideoEncoder()
                }
            }

            CodecType.MJPEG -> {
                MjpegVideoEncoder()
            }

            else -> {
                HardwareAvcVideoEncoder()
            }
        }
        capture = CameraVideoCapture(context)
        MediaCaptureLogging.i(TAG, "[startVideoCapture] encoder: $encoder")
        MediaCaptureLogging.i(TAG, "[startVideoCapture] capture: $capture")

        val stream = VideoCapture(context, capture!!, encoder!!)
        stream.captureObserver = onVideoCapture
        stream.customImageProcessors.addAll(imageProcessors)
        stream.mirrorOnFront = mirrorOnFront
        stream.rotationOnPreview = rotationOnPreview

        // The preview is attached only when both parentView and layoutParams are non-null. It is
        // posted to the view's queue, so it runs later, possibly after stream.start below.
        parentView?.let { view ->
            layoutParams?.let { params ->
                view.post {
                    stream.attachPreview(view, params)
                }
            }
        }

        videoCapture = stream
        stream.start(configure)
        videoCaptureStarted = true
    }

    @Synchronized
    fun stopAudioCapture() {
        if (!audioCaptureStarted) {
            MediaCaptureLogging.i(TAG, "[stopAudioCapture] not started.")
            return
        }
        MediaCaptureLogging.i(TAG, "[stopAudioCapture] ...")

        // The reference is kept after stop. The next startAudioCapture replaces it.
        audioStreamCapture?.stop()
        audioCaptureStarted = false
    }

    @Synchronized
    fun stopVideoCapture() {
        if (!videoCaptureStarted) {
            MediaCaptureLogging.i(TAG, "[stopVideoCapture] not started.")
            return
        }
        MediaCaptureLogging.i(TAG, "[stopVideoCapture] ...")

        // The preview is detached before the stream is stopped, in the reverse order of
        // startVideoCapture.
        videoCapture?.detachPreview()
        videoCapture?.stop()

        videoCaptureStarted = false
    }

    /**
     * Not synchronized. Returns null if video capture was never started, and still asks the last
     * stream after a stop.
     */
    fun snapshot(): Bitmap? {
        return videoCapture?.snapshot()
    }
}
