/*
 * Splits a call's capture into two independent halves, and MediaCaptor only forwards start, stop
 * and state to them. VideoCaptor wraps the capture-stack MediaCaptor that shares this class's
 * simple name. AudioCaptor wraps a DeviceTalkback bound to the facade. Preview placement,
 * mirroring and the talkback's mode or rate are set on the halves directly, before start.
 */
package com.brirolin.core.media.captor

import android.content.Context
import android.view.ViewGroup
import androidx.core.util.Consumer
import com.brirolin.ai.iot.core.media.capture.video.CaptureObserver
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureConfigure
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.talk.DeviceTalkback
import com.brirolin.core.device.talk.Transform
import com.brirolin.core.media.render.AudioMode

/**
 * The phone's camera and microphone during a call with one device. Video runs the capture stack
 * (preview and encoder, in the codec the device asked for); audio is the device talkback, which
 * sends the microphone's PCM to the device.
 */
class MediaCaptor(facade: DeviceFacade, context: Context, codec: CodecType) {
    val videoCaptor = VideoCaptor(context, codec)
    val audioCaptor = AudioCaptor(facade)

    val videoCapturing: Boolean
        get() = videoCaptor.capturing

    val audioCapturing: Boolean
        get() = audioCaptor.capturing

    fun startCaptureVideo(configure: VideoCaptureConfigure) = videoCaptor.start(configure)

    fun stopCaptureVideo() = videoCaptor.stop()

    fun startCaptureAudio() = audioCaptor.start()

    fun stopCaptureAudio() = audioCaptor.stop()
}

class VideoCaptor(context: Context, private val codec: CodecType) {
    /**
     * Fully qualified because the class in this file is also named MediaCaptor.
     */
    private val captor = com.brirolin.ai.iot.core.media.capture.MediaCaptor(context)
    /**
     * Null until attachPreview is called; start then passes a null parent and null params to the
     * capture stack.
     */
    private var previewParent: ViewGroup? = null
    private var previewLayoutParams: ViewGroup.LayoutParams? = null

    /**
     * Read from the capture stack, so it reports that stack's state and not the calls made here.
     */
    val capturing: Boolean
        get() = captor.videoCaptureStarted

    fun setMirrorOnFront(mirror: Boolean) {
        captor.mirrorOnFront = mirror
    }

    /** The preview goes into parentView each time capture starts. */
    fun attachPreview(parentView: ViewGroup, layoutParams: ViewGroup.LayoutParams) {
        previewParent = parentView
        previewLayoutParams = layoutParams
    }

    fun setVideoCaptureListener(observer: CaptureObserver) {
        captor.onVideoCapture = observer
    }

    fun start(configure: VideoCaptureConfigure) {
        // The codec from the constructor replaces whatever the caller put in configure, so every
        // start encodes in that codec; configure itself is changed.
        configure.codecType = codec
        // Call attachPreview before start; a later attachPreview only takes effect at the next
        // start.
        captor.startVideoCapture(configure, previewParent, previewLayoutParams)
    }

    fun stop() = captor.stopVideoCapture()
}

class AudioCaptor(facade: DeviceFacade) {
    private val talkback = DeviceTalkback(facade)

    /**
     * Mirrors the talkback's started flag; AudioCaptor keeps no state of its own.
     */
    val capturing: Boolean
        get() = talkback.started

    fun setMode(mode: AudioMode) {
        talkback.mode = mode
    }

    fun setSampleRate(sampleRate: Int) {
        talkback.sampleRate = sampleRate
    }

    fun observeStatus(consumer: Consumer<Ret>) = talkback.observeStatus(consumer)

    fun setTransform(transform: Transform) = talkback.setTransform(transform)

    fun start() = talkback.start()

    fun stop() = talkback.stop()
}
