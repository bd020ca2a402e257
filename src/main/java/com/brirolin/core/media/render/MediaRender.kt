/*
 * Base of a player view. It keeps the identity, device, play type, switches and callbacks that
 * renders share. Subclasses supply frame intake, surface handling, playback control, recording and
 * screenshots. The setters only store the callbacks; subclasses read the protected fields and
 * decide when to call them.
 */
package com.brirolin.core.media.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.view.TextureView
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.address
import com.brirolin.core.media.source.impl.Speed
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.AvSyncController
import com.tg.data.media.OnMediaScaleChangedListener

/**
 * Turns the frames of a media source into picture and sound on a TextureView, and tells what it
 * plays through the callbacks set on it.
 */
abstract class MediaRender(val context: Context, val textureView: TextureView) {

    /**
     * Taken once at construction from the address helper, so it stays fixed for the render's life.
     */
    val instanceIdentity: String = address()

    var deviceId: String = ""

    /**
     * 0 until set, outside the 1 to 3 that MediaSource.playType reports for live, playback and
     * cloud.
     */
    var playType: Int = 0

    /**
     * Starting state for subclasses: audio enabled, not muted, play off and speed x1.
     */
    protected var enableAudio = true
    protected var muted = false
    protected var playEnable = false
    protected var speed: Speed = Speed.x1
    /**
     * JvmField exposes these to Java subclasses as plain fields, without getters or setters.
     */
    @JvmField protected var videoCapabilityEnable = false
    @JvmField protected var audioOutputChannel = AudioMode.MODE_NORMAL

    /**
     * Each callback is null until it is set, and passing null to its setter clears it again.
     */
    @JvmField protected var onPlayStart: Consumer<Any>? = null
    @JvmField protected var onPlayEnd: Consumer<Any>? = null
    @JvmField protected var onPlayReset: Consumer<Int>? = null
    @JvmField protected var onPlayerDelayUpdate: Consumer<Double>? = null
    @JvmField protected var onPlayerRelativeTimestampUpdate: Consumer<Long>? = null
    @JvmField protected var onPlayerUtcTimestampUpdate: Consumer<Long>? = null
    @JvmField protected var onVideoSizeChanged: Consumer<Pair<Int, Int>>? = null
    @JvmField protected var onAudioDataDropped: Consumer<Int>? = null

    fun setOnPlayStart(consumer: Consumer<Any>?) {
        onPlayStart = consumer
    }

    fun setOnPlayEnd(consumer: Consumer<Any>?) {
        onPlayEnd = consumer
    }

    fun setOnPlayReset(consumer: Consumer<Int>?) {
        onPlayReset = consumer
    }

    fun setOnPlayerDelayUpdate(consumer: Consumer<Double>?) {
        onPlayerDelayUpdate = consumer
    }

    fun setOnPlayerRelativeTimestampUpdate(consumer: Consumer<Long>?) {
        onPlayerRelativeTimestampUpdate = consumer
    }

    fun setOnPlayerUtcTimestampUpdate(consumer: Consumer<Long>?) {
        onPlayerUtcTimestampUpdate = consumer
    }

    fun setOnVideoSizeChanged(consumer: Consumer<Pair<Int, Int>>?) {
        onVideoSizeChanged = consumer
    }

    fun setOnAudioDataDropped(consumer: Consumer<Int>?) {
        onAudioDataDropped = consumer
    }

    fun setVideoCapabilityEnable(enable: Boolean) {
        videoCapabilityEnable = enable
    }

    fun setAudioOutputChannel(mode: AudioMode) {
        audioOutputChannel = mode
    }

    abstract val pixelWidth: Int
    abstract val pixelHeight: Int

    abstract fun addVideo(avFrames: AVFrames)
    abstract fun addAudio(avFrames: AVFrames)
    abstract fun enableAudio(enable: Boolean)
    abstract fun enableAudioRenderInternal(enable: Boolean)
    abstract fun mute(muted: Boolean)
    abstract fun onSurfaceTextureAvailable(textureView: TextureView, surface: SurfaceTexture, width: Int, height: Int)
    abstract fun onSurfaceTextureDestroyed(surface: SurfaceTexture)
    abstract fun play(enable: Boolean)
    abstract fun pause()
    abstract fun resume()
    abstract fun reset()
    /**
     * The recorder for this render. DeviceScreenRecord drops frames until start() and until the
     * first key frame, and finish() without start() reports false.
     */
    abstract fun screenRecord(): DeviceScreenRecord
    /**
     * May return null, so callers must check the result.
     */
    abstract fun screenshot(textureView: TextureView): Bitmap?
    abstract fun setAvSyncController(avSyncControl: AvSyncController)
    abstract fun setDisplaySize(width: Int, height: Int)
    abstract fun setOnMediaScaleChangedListener(onMediaScaleChangedListener: OnMediaScaleChangedListener)
    abstract fun setPlaySpeed(speed: Speed)
    abstract fun setRecordScale(value: Float)
}
