/*
 * Feeds incoming audio and video frames into decoders that are created on first use, and routes
 * their callbacks to the listeners inherited from MediaRender. Settings such as speed, mute, audio
 * enable and the sync controller are stored on the render, pushed to any decoder that already
 * exists, and replayed onto a decoder when it is created. The video decoder is bound to the
 * TextureView only when the decoder, an attached and available view and a nonzero codec id all
 * exist, so binding is retried from both decoder creation and surface availability. While a
 * DeviceScreenRecord is started it receives frames through record consumers, with its size
 * following the video size, optionally scaled. UTC playback time is derived by anchoring the
 * decoder's relative timestamps to the last UTC timestamp it reported.
 */
package com.brirolin.core.media.render

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.view.TextureView

import androidx.core.util.Consumer

import com.brirolin.base.toolkit.DateUtil
import com.brirolin.core.media.source.impl.Speed
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.AudioDecoder
import com.tg.data.media.AvSyncController
import com.tg.data.media.MjpegVideoDecoder
import com.tg.data.media.OnMediaPlayListener
import com.tg.data.media.OnMediaScaleChangedListener
import com.tg.data.media.VideoDecoder
import com.tg.data.media.VideoDecoderFactory

@SuppressLint("CheckResult")
internal class DeprecatedMediaRender(context: Context, textureView: TextureView) : MediaRender(context, textureView) {
    companion object {
        const val TAG = "_DeprecatedMediaRender_"
    }

    /**
     * Factor applied to the video size for recording when deviceScreenRecord.isScale is set; it is
     * only stored here and applied by updateRecordScaleSize.
     */
    private var recordScale = 1.0f

    /**
     * Last nonzero codec seen in a video frame; 0 means none yet, and
     * bindTextureViewToVideoDecoder refuses to bind while it is 0.
     */
    private var codecId: Int = 0x00

    /**
     * Created by createVideoDecoder on the first video frame with a nonzero codec; this class does
     * not replace it once set.
     */
    var videoDecoder: VideoDecoder? = null

    var audioDecoder: AudioDecoder? = null

    var playUpdateListener: Consumer<Any>? = null

    /**
     * UTC time reported by the decoder; 0 means unknown and suppresses onPlayerUtcTimestampUpdate.
     */
    var utcBaseTimestamp: Long = 0L

    /**
     * Relative timestamp that corresponds to utcBaseTimestamp, captured from the first relative
     * update after a UTC update.
     */
    var relativeTimestampBase: Long = 0L

    /**
     * True between a UTC update and the next relative update, telling onRelativeTimestampUpdate to
     * take that timestamp as the new base.
     */
    var relativeBasePending: Boolean = false

    /**
     * Default controller used until setAvSyncController replaces it; decoders receive whichever
     * one is current when they are created.
     */
    private var avSyncController: AvSyncController = AvSyncController()

    /**
     * Attached to the audio decoder only while recording is running, through the observer set up
     * in init.
     */
    private val audioRecordConsumer = Consumer<AVFrames> {
        appendAudioFrame(it)
    }

    /**
     * Attached to the video decoder at creation and by play(true), and detached by play(false).
     */
    private val videoRecordConsumer = Consumer<AVFrames> {
        appendVideoFrame(it)
    }

    private lateinit var deviceScreenRecord: DeviceScreenRecord

    /**
     * The observer attaches the audio record consumer on start and detaches it on stop; if the
     * audio decoder does not exist yet at start, createAudioDecoder does not attach it later.
     */
    init {
        this.deviceScreenRecord = DeviceScreenRecord(context)
        this.deviceScreenRecord.setRecordingLifecycleObserver(object :
            DeviceScreenRecord.RecordingLifecycleObserver {
            override fun onStart() {
                TGLog.i(TAG, "[$instanceIdentity][RecordingLifecycleObserver] [onStart]")
                if (audioDecoder != null) {
                    audioDecoder?.onRecordFile = audioRecordConsumer
                }
            }

            override fun onStop() {
                if (audioDecoder != null) {
                    audioDecoder?.onRecordFile = null
                }
                TGLog.i(TAG, "[$instanceIdentity][RecordingLifecycleObserver] [onStop]")
            }
        })
    }

    override fun addAudio(avFrames: AVFrames) {
        createAudioDecoder()
        audioDecoder?.addAudio(avFrames)
    }

    override fun addVideo(avFrames: AVFrames) {
        // Frames with codec 0 are dropped entirely. The codec id is refreshed on every frame, but
        // the decoder is only created for the first codec, so a later codec change reuses the
        // existing decoder.
        val codecId = avFrames.mediaCodec
        if (codecId != 0) {
            this.codecId = codecId
            deviceScreenRecord.codecId = codecId
            createVideoDecoder(codecId)
            videoDecoder?.addVideo(avFrames)
            // Recording size is re-applied after every frame once the decoder knows the video
            // size, scaled when scaling is on and unscaled otherwise.
            val width = videoDecoder?.getVideoWidth() ?: 0
            val height = videoDecoder?.getVideoHeight() ?: 0
            if (width > 0 && height > 0) {
                if (deviceScreenRecord.isScale) {
                    updateRecordScaleSize()
                } else {
                    deviceScreenRecord.setHeight(height)
                    deviceScreenRecord.setWitdh(width)
                }
            }
        }
    }

    /**
     * Example: a 1920 x 1080 video with recordScale 0.5 gives a recording size of 960 x 540;
     * nothing is set while the width or height is still 0.
     */
    private fun updateRecordScaleSize() {
        TGLog.d(TAG, "[$instanceIdentity][updateRecordScaleSize] ")
        val width = videoDecoder?.getVideoWidth() ?: 0
        val height = videoDecoder?.getVideoHeight() ?: 0
        if (width > 0 && height > 0) {
            deviceScreenRecord.setHeight((height * recordScale).toInt())
            deviceScreenRecord.setWitdh((width * recordScale).toInt())
        }
    }

    override fun enableAudio(enable: Boolean) {
        TGLog.i(TAG, "[$instanceIdentity][enableAudio] audioEnable $enable")
        this.enableAudio = enable
        audioDecoder?.setEnableAudio(this.enableAudio)
    }

    /**
     * Clears the pause flag first, so a decoder paused by pause() can start again without a
     * separate resume().
     */
    override fun enableAudioRenderInternal(enable: Boolean) {
        TGLog.i(TAG, "[$instanceIdentity][enableAudioRenderInternal] $enable")
        audioDecoder?.paused = false
        TGLog.i(TAG, "[$instanceIdentity][enableAudioRenderInternal]  |__ audioEnable = $enableAudio")
        if (enable) {
            audioDecoder?.start()
        } else {
            audioDecoder?.stop()
        }
    }

    override fun mute(muted: Boolean) {
        TGLog.i(TAG, "[$instanceIdentity][mute] $muted")
        this.muted = muted
        audioDecoder?.setMuteOn(muted)
    }

    override fun onSurfaceTextureAvailable(textureView: TextureView, surface: SurfaceTexture, width: Int, height: Int) {
        TGLog.i(TAG, "[$instanceIdentity][onSurfaceTextureAvailable] ")
        bindTextureViewToVideoDecoder()
    }

    /**
     * Decoders are stopped but kept; onSurfaceTextureAvailable rebinds the same video decoder to
     * the new surface.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) {
        TGLog.i(TAG, "[$instanceIdentity][onSurfaceTextureDestroyed] ")
        videoDecoder?.stop()
        audioDecoder?.stop()
    }

    override fun pause() {
        TGLog.i(TAG, "[$instanceIdentity][pause] ")
        videoDecoder?.paused = true
        audioDecoder?.paused = true
    }

    /**
     * play(false) clears the decoder's content and detaches recording, while play(true) restarts
     * it and re-attaches the record consumer.
     */
    override fun play(enable: Boolean) {
        TGLog.i(TAG, "[$instanceIdentity][play] $enable")
        this.playEnable = enable
        videoDecoder?.paused = false
        if (enable) {
            videoDecoder?.start()
            videoDecoder?.onRecordFile = videoRecordConsumer
        } else {
            videoDecoder?.clear()
            videoDecoder?.onRecordFile = null
        }
    }

    /**
     * Clearing the UTC base stops UTC updates until the decoder reports a new UTC timestamp;
     * relativeTimestampBase is left as is and is overwritten once the next base is pending.
     */
    override fun reset() {
        this.utcBaseTimestamp = 0
        this.relativeBasePending = false
        videoDecoder?.lastStarterUtcTimestamp = 0L
    }

    override fun resume() {
        TGLog.i(TAG, "[$instanceIdentity][resume] ")
        videoDecoder?.paused = false
        audioDecoder?.paused = false
    }

    /**
     * Both pixel sizes stay 0 until a video decoder exists and has decoded a frame with a known
     * size.
     */
    override val pixelHeight: Int
        get() {
            return videoDecoder?.getVideoHeight() ?: 0
        }

    override val pixelWidth: Int
        get() {
            return videoDecoder?.getVideoWidth() ?: 0
        }

    override fun screenRecord() = deviceScreenRecord

    /**
     * The bitmap is requested at the video's pixel size rather than the view's size, and null is
     * returned while either size is 0 or the view is detached or unavailable.
     */
    override fun screenshot(textureView: TextureView): Bitmap? {
        val bitmapWidth = pixelWidth
        val bitmapHeight = pixelHeight
        if (bitmapWidth <= 0 || bitmapHeight <= 0 || (textureView.parent == null) || !textureView.isAvailable) {
            TGLog.i(TAG, "[$instanceIdentity][screenshot] |__ Not ready.")
            return null
        }
        val bitmap = textureView.getBitmap(bitmapWidth, bitmapHeight)
        if (bitmap != null) {
            TGLog.i(TAG, "[$instanceIdentity][screenshot] |__ Success: ${bitmap.width} x ${bitmap.height}")
        } else {
            TGLog.i(TAG, "[$instanceIdentity][screenshot] |__ Failure.")
        }
        return bitmap
    }

    override fun setAvSyncController(avSyncControl: AvSyncController) {
        TGLog.i(TAG, "[$instanceIdentity][setAvSyncControl] $avSyncControl")
        this.avSyncController = avSyncControl
        videoDecoder?.setAvSyncController(avSyncControl)
        audioDecoder?.setAvSyncController(avSyncControl)
    }

    /**
     * Only an MJPEG decoder takes the display size; for any other decoder type this call only
     * logs.
     */
    override fun setDisplaySize(width: Int, height: Int) {
        TGLog.i(TAG, "[$instanceIdentity][setDisplaySize] $width x $height")
        (videoDecoder as? MjpegVideoDecoder)?.let {
            it.setDispWidth(width)
            it.setDispHeight(height)
        }
    }

    override fun setOnMediaScaleChangedListener(onMediaScaleChangedListener: OnMediaScaleChangedListener) {
        videoDecoder?.setOnMediaScaleChangedListener(onMediaScaleChangedListener)
    }

    /**
     * Any speed other than x1 forces the audio to mute, but the muted field is kept, so returning
     * to x1 restores the caller's mute choice.
     */
    override fun setPlaySpeed(speed: Speed) {
        TGLog.i(TAG, "[$instanceIdentity][setSpeed] $speed")
        this.speed = speed
        videoDecoder?.setSpeed(speed.toValue())
        audioDecoder?.setPlaySpeed(speed.toValue())
        if (speed != Speed.x1) { // mute audio when speed is not 1.0x
            audioDecoder?.setMuteOn(true)
        } else {
            audioDecoder?.setMuteOn(muted)
        }
    }

    /**
     * Values of 0 or below and exactly 1.0 turn scaling off, while for example 0.5 turns it on.
     * Turning it off does not reset the size here; the next addVideo sets the unscaled size.
     */
    override fun setRecordScale(value: Float) {
        recordScale = value
        deviceScreenRecord.isScale = !(value <= 0.0f) && value != 1.0f
        if (!deviceScreenRecord.isScale) {
            return
        }
        updateRecordScaleSize()
    }

    @Synchronized
    private fun createVideoDecoder(codec: Int) {
        if (videoDecoder != null) {
            return
        }

        // The codec selects the decoder type. If the factory yields null, the configuration block
        // is skipped and the next frame tries again.
        videoDecoder = VideoDecoderFactory.create(codec, this.videoCapabilityEnable)
        videoDecoder?.deviceId = deviceId
        TGLog.i(TAG, "[$instanceIdentity][createVideoDecoderOnce] ...")
        videoDecoder?.let { videoDecoder ->
            videoDecoder.setAvSyncController(avSyncController)
            videoDecoder.setSpeed(speed.toValue())
            videoDecoder.setPlayListener(
                object : OnMediaPlayListener {
                    override fun onMediaCloudPlayUpdated(timestamp: Long) {
                        TGLog.i(TAG, "[$instanceIdentity][onMediaCloudPlayUpdated] $timestamp")
                    }

                    override fun onMediaPlayChanged(playable: Boolean) {
                        TGLog.i(TAG, "[$instanceIdentity][onMediaPlayChanged] $playable")
                        if (!playable) {
                            onPlayEnd?.accept(Any())
                        } else {
                            onPlayStart?.accept(Any())
                        }
                    }

                    override fun onMediaPlayFirstTimestamp(firstTimestamp: Long) {
                        TGLog.i(TAG, "[$instanceIdentity][onMediaPlayFirstTimestamp] $firstTimestamp")
                    }

                    override fun onMediaPlayUpdated(timestamp: Long) {
                        playUpdateListener?.accept(timestamp)
                        audioDecoder?.setVideoSyncPts(timestamp)
                    }
                }
            )
            // The decoder's reset, format, delay and timestamp callbacks are forwarded to the
            // inherited listeners through the private helpers below.
            videoDecoder.setResetListener {
                onPlayerReset(it)
            }
            // Starting before binding relies on codecId already being set by addVideo, which
            // bindTextureViewToVideoDecoder requires.
            videoDecoder.start()
            bindTextureViewToVideoDecoder()
            TGLog.i(TAG, "[$instanceIdentity][createVideoDecoderOnce] ")
            videoDecoder.setFormatChangedListener {
                notifyVideoSizeChanged()
            }
            videoDecoder.onRecordFile = videoRecordConsumer
            videoDecoder.onUtcTimestampUpdate = Consumer {
                onUtcTimestampUpdate(it)
            }
            videoDecoder.onVideoPlayDelay = Consumer {
                onDelayUpdate(it)
            }
            videoDecoder.onTimestampUpdate = Consumer {
                onRelativeTimestampUpdate(it)
            }
        }
        TGLog.i(TAG, "[$instanceIdentity][createVideoDecoderOnce] done. instance = $videoDecoder")
    }

    @Synchronized
    private fun createAudioDecoder() {
        if (audioDecoder != null) {
            return
        }
        TGLog.i(TAG, "[$instanceIdentity][createAudioDecoderOnce] ...")
        audioDecoder = AudioDecoder()
        TGLog.i(TAG, "[$instanceIdentity][createAudioDecoderOnce]  |__ speed = $speed")
        TGLog.i(TAG, "[$instanceIdentity][createAudioDecoderOnce]  |__ muted = $muted")
        audioDecoder?.setAvSyncController(avSyncController)
        audioDecoder?.setSpeed(speed.toValue())
        // Same rule as setPlaySpeed: mute unless the speed is x1.
        audioDecoder?.setMuteOn(if (speed == Speed.x1) muted else true)
        TGLog.i(TAG, "[$instanceIdentity][createAudioDecoderOnce]  |__ audioEnable = $enableAudio")
        audioDecoder?.setEnableAudio(enableAudio)
        audioDecoder?.onAudioDataDropped = onAudioDataDropped
        audioDecoder?.setAudioPlayInCommunicationMode(audioOutputChannel == AudioMode.MODE_IN_COMMUNICATION)

        audioDecoder?.start()
        TGLog.i(TAG, "[$instanceIdentity][createAudioDecoderOnce]  |__ Done.")
    }

    /**
     * Called both after decoder creation and when the surface becomes available, so whichever of
     * the two happens last performs the binding; each failed precondition just logs and returns.
     */
    private fun bindTextureViewToVideoDecoder() {
        TGLog.i(TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] ...")
        if (videoDecoder == null) {
            TGLog.i(TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] videoDecoder not ready")
            return
        }
        if (textureView.parent == null) {
            TGLog.i(TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] textureView not attached")
            return
        }
        if (!textureView.isAvailable) {
            TGLog.i(TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] textureView not available")
            return
        }
        if (codecId == 0) {
            TGLog.i(TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] codecId == 0")
            return
        }
        videoDecoder?.initMediaSync(textureView, codecId)
        videoDecoder?.setPlayType(playType)
        TGLog.i(TAG, "[$instanceIdentity][bindTextureViewToVideoDecoder] bind with ${videoDecoder}")
    }

    /**
     * Frames reach the recorder only while it reports itself started; otherwise they are
     * discarded.
     */
    private fun appendAudioFrame(frames: AVFrames) {
        if (deviceScreenRecord.isStarted) {
            deviceScreenRecord.appendAudio(frames)
        }
    }

    private fun appendVideoFrame(frames: AVFrames) {
        if (deviceScreenRecord.isStarted) {
            deviceScreenRecord.appendVideo(frames)
        }
    }

    private fun onPlayerReset(i: Int) {
        TGLog.i(TAG, "[$instanceIdentity][onMediaPlayerReset]")
        onPlayReset?.accept(i)
    }

    private fun onDelayUpdate(delay: Double) {
        this.onPlayerDelayUpdate?.accept(delay)
    }

    /**
     * Stores the UTC base and marks the relative base as pending, so the next relative timestamp
     * becomes the matching anchor.
     */
    private fun onUtcTimestampUpdate(timestamp: Long) {
        TGLog.i(TAG, "[RenderTimestampUpdate][UTC] origin $timestamp")
        TGLog.i(TAG, "[RenderTimestampUpdate][UTC] format ${DateUtil.getStrToTime(timestamp)}")
        utcBaseTimestamp = timestamp
        relativeBasePending = true
    }

    /**
     * Example: with a UTC base of 5000, a relative update of 200 becomes the base and reports
     * 5000; a later 1200 reports 1200 - 200 + 5000 = 6000.
     */
    private fun onRelativeTimestampUpdate(timestamp: Long) {
        onPlayerRelativeTimestampUpdate?.accept(timestamp)
        if (this.relativeBasePending) {
            this.relativeTimestampBase = timestamp
            this.relativeBasePending = false
        }
        if (utcBaseTimestamp > 0) {
            onPlayerUtcTimestampUpdate?.accept(timestamp - relativeTimestampBase + utcBaseTimestamp)
        }
    }

    /**
     * Reports 0 x 0 when the decoder is missing or does not know its size yet.
     */
    private fun notifyVideoSizeChanged() {
        val width = videoDecoder?.getVideoWidth() ?: 0
        val height = videoDecoder?.getVideoHeight() ?: 0
        onVideoSizeChanged?.accept(Pair(width, height))
    }
}
