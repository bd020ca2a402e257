/*
 * Connects a MediaSource to an on-screen TextureView. The init block subscribes to the source's
 * video and audio frames, builds a DeprecatedMediaRender on the view, and routes that renderer's
 * size, timestamp, delay and start/end/reset callbacks back into this class. Video frames pass the
 * optional filter, then internalVideoRender consumes control frames and drops unusable ones before
 * handing data on; audio frames go through only while playing is enabled and the view is attached.
 * A reported video size emits a first-frame statistic, is stored, and triggers resize(), which
 * fits the view into its parent on the UI thread. Most public setters record a value here and
 * forward it to the inner renderer.
 */
package com.brirolin.core.media.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.address
import com.brirolin.base.toolkit.functions.Observer
import com.brirolin.base.toolkit.toEven
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.MediaSource
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.iot.core.data.statistics.Statistics
import com.brirolin.module.media.play.render.ForceSizeTextureView
import com.tg.app.camera.Camera
import com.tg.appcommon.android.TGLog
import com.tg.data.media.AvSyncController
import com.tg.data.media.OnMediaScaleChangedListener

/**
 * 设备媒体播放器
 */
class DeviceMediaRender(var context: Context, var mediaSource: MediaSource, private var textureView: TextureView) {

    /**
     * Last video size seen by onPixelSizeChanged; reset() and detach() zero it so the next size
     * report counts as new and again triggers resize and the first-frame notice.
     */
    private var pixelWidth: Int = 0
    private var pixelHeight: Int = 0
    /**
     * Runs surface restarts and first-frame notices on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A second handler on the same main looper, used only for render start and complete
     * notifications.
     */
    private val callbackHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Assigned in initialize(), which the init block at the end of the class calls; any member
     * that touches it earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var internalMediaRender: MediaRender

    /**
     * 视频帧过滤器
     */
    var videoFrameFilter: MediaFrameFilter? = null

    /**
     * 渲染状态的观察者
     */
    var renderStatusObserver: RenderStatusObserver? = null

    //渲染开始与结束的状态
    var playing: Boolean = false
        /**
         * Set true by onRenderStart and false by onRenderEnd, so start and complete notices fire
         * only on a change of state.
         */
        private set
    var muted: Boolean = false
        private set

    var onVideoDelayUpdate: Consumer<Double>? = null
    var onOriginalTimestampUpdate: Consumer<Long>? = null

    var videoCapabilityEnable = false
        private set

    /**
     * Records the flag and forwards it to the inner renderer.
     */
    fun setVideoCapabilityEnable(b: Boolean) {
        videoCapabilityEnable = b
        internalMediaRender.setVideoCapabilityEnable(videoCapabilityEnable)
    }

    var onTimestampUpdate: Consumer<Long>? = null

    /**
     * Kept as fields so that play(false) passes unObserveVideoFrame the same instance that was
     * registered with the source.
     */
    private val videoFrameConsumer = Consumer(this::handleVideoFrame)

    private val audioFrameConsumer = Consumer(this::renderAudio)

    var surfaceTextureListener: TextureView.SurfaceTextureListener? = null

    var onVideoSizeChanged: Consumer<Pair<Int, Int>>? = null

    /**
     * True from onSurfaceTextureDestroyed until the next onSurfaceTextureAvailable. Before the
     * first surface exists it is still false, so frames are not dropped by the availability check
     * then.
     */
    private var textureUnavailable = false

    constructor(context: Context, mediaSource: MediaSource) : this(context, mediaSource, ForceSizeTextureView(context))

    /**
     * Holds a single observer; each observeFirstFrameRendered call replaces the previous one.
     */
    private var firstFrameObserver: Observer? = null

    /**
     * Last speed given to setSpeed; every video frame compares it with mediaSource.currentSpeed().
     */
    private var playSpeed: Speed = Speed.x1

    /**
     * Degrees, one of 0, 90, 180 or 270, mapped from Rotation in setRotation.
     */
    private var rotation: Int = 0

    //媒体流的编码方式
    private var lastMediaCodec = 0

    /**
     * Clockwise quarter turns; setRotation maps them to degrees.
     */
    enum class Rotation {
        CW_0,
        CW_90,
        CW_180,
        CW_270
    }

    private var scaleMode: ScaleMode = ScaleMode.RATIO

    /**
     * resize() posts the work, so the new mode takes effect on a later UI pass and only while the
     * view is attached.
     */
    fun setScaleMode(mode: ScaleMode) {
        this.logInfo("[setScaleMode] $mode")
        this.scaleMode = mode
        resize()
    }

    /**
     * Forwards the listener unchanged to the inner renderer.
     */
    fun setOnMediaScaleChangedListener(onMediaScaleChangedListener: OnMediaScaleChangedListener) {
        internalMediaRender.setOnMediaScaleChangedListener(onMediaScaleChangedListener)
    }

    /**
     * RATIO keeps the video aspect ratio inside the parent; FILL uses the parent's full measured
     * size, only evened.
     */
    enum class ScaleMode {
        RATIO,
        FILL,
    }

    /**
     * Set by an end frame and cleared by the next normal frame; onRenderEnd reads it to decide
     * whether a stop counts as completion.
     */
    private var receiveVideoEnd = false

    /**
     * Rotates the view itself; resizeInternal then swaps width and height for 90 and 270.
     */
    fun setRotation(rotation: Rotation) {
        this.logInfo("[setRotation] $rotation")
        val degree = when (rotation) {
            Rotation.CW_0 -> 0
            Rotation.CW_90 -> 90
            Rotation.CW_180 -> 180
            Rotation.CW_270 -> 270
        }
        this.rotation = degree
        textureView.rotation = this.rotation.toFloat()
        this.resize()
    }

    var audioOutputChannel = AudioMode.MODE_NORMAL
        private set

    /**
     * Gates both internalVideoRender and renderAudio; reset() reads it to restore the state it had
     * before.
     */
    var playEnable: Boolean = true
        private set
    var audioEnabled = true
        private set

    @Deprecated("Use 'muted' instead", level = DeprecationLevel.WARNING)
    var audioRenderEnabled = true
        private set

    @Deprecated("Use 'playEnable' instead", level = DeprecationLevel.WARNING)
    var videoRenderEnabled = true
        private set

    /**
     * Computed once and used as a prefix in every log line, so lines from different instances can
     * be told apart.
     */
    private var address: String = this.address()

    private fun initialize() {
        this.logInfo("[init] ...")
        this.logInfo("[init]     |__ context: $context")
        this.logInfo("[init]     |__ mediaSource: $mediaSource")
        this.logInfo("[init]     |__ textureView: $textureView")
        this.logInfo("[init]     |__ rotation: $rotation")

        // 订阅原始的媒体流
        mediaSource.observeVideoFrame(videoFrameConsumer)
        mediaSource.observeAudioFrame(audioFrameConsumer)

        //初始化旋转角度
        textureView.rotation = rotation.toFloat()
        // The view keeps this class's own listener; the public surfaceTextureListener field is
        // only called from inside it, so callers set that field rather than replacing the view's
        // listener.
        textureView.surfaceTextureListener = createSurfaceTextureListener()

        // 创建内部渲染
        internalMediaRender = DeprecatedMediaRender(context, textureView)

        // Device id and play type are copied once here and are not updated later.
        internalMediaRender.deviceId = this.mediaSource.deviceId
        internalMediaRender.playType = mediaSource.playType()

        // 设置内部渲染的回调
        internalMediaRender.setOnVideoSizeChanged(this::reportFirstFrame)
        // Size reports go to reportFirstFrame, registered just above. These three callbacks only
        // relay values to the public Consumer fields and do nothing while those are null.
        internalMediaRender.setOnPlayerRelativeTimestampUpdate(this::notifyOriginalTimestampUpdate)
        internalMediaRender.setOnPlayerUtcTimestampUpdate(this::notifyTimestampUpdate)
        internalMediaRender.setOnPlayerDelayUpdate(this::notifyVideoDelayUpdate)
        // The start, end and reset forwarders take an ignored argument to fit the callback
        // signature.
        internalMediaRender.setOnPlayStart(this::forwardRenderStart)
        internalMediaRender.setOnPlayEnd(this::forwardRenderEnd)
        internalMediaRender.setOnPlayReset(this::forwardPlayReset)
    }

    private fun forwardPlayReset(ignore: Any?) {
        this.onMediaPlayerReset()
    }

    private fun notifyTimestampUpdate(timestamp: Long) {
        onTimestampUpdate?.accept(timestamp)
    }

    /**
     * 执行播放画面渲染, 内部会判断是否禁用播放
     */
    private fun internalVideoRender(frame: MediaFrame) {
        // Checks run in this order; a frame that returns early is simply discarded, so frames that
        // arrive while stopped or detached are lost.
        if (!playEnable) {
            return
        }
        if (this.textureView.parent == null) {
            return
        }
        // Speed marker frames carry no picture; they only bring playSpeed in line with the source.
        if (frame.data.isSpeed) {
            this.logInfo("[renderVideo] speed-changed-frame.")
            this.setSpeed(mediaSource.currentSpeed())
            return
        }
        // End frames are recorded and never reach the inner renderer.
        if (frame.data.isEnd) {
            this.receiveVideoEnd = true
            this.logInfo("[renderVideo] receive end-frame")
            return
        }
        if (receiveVideoEnd) {
            receiveVideoEnd = false
            this.logInfo("[renderVideo] new video frame arrived")
        }

        // Also catches speed changes that arrive without a marker frame.
        if (mediaSource.currentSpeed() != playSpeed) {
            this.logInfo("[renderVideo] update speed")
            this.setSpeed(mediaSource.currentSpeed())
        }

        // Frames with codec 0 are dropped and do not update lastMediaCodec. For example, after
        // codec 5, each codec-0 frame logs "codec = 0" again.
        val mediaCodec = frame.data.getMediaCodec()
        if (lastMediaCodec != mediaCodec) {
            this.logInfo("[renderVideo] codec = $mediaCodec")
        }
        if (mediaCodec == 0) {
            return
        } else {
            lastMediaCodec = mediaCodec
        }

        // Drops frames only when the surface was destroyed and is not yet back. At startup
        // isAvailable is false but the flag is false too, so frames still pass.
        if (!this.textureView.isAvailable && textureUnavailable) {
            TGLog.d(TAG, "[$address][renderVideo] textureView not available")
            return
        }

        internalMediaRender.addVideo(frame.data)
    }

    /**
     * 重新设置画面宽高
     */
    private fun resizeInternal() {
        // Reads the pixel size from the inner renderer, not from this class's pixelWidth and
        // pixelHeight fields.
        this.logInfo("[resizeInternal] ...")
        if (textureView.parent == null) {
            this.logInfo("[resizeInternal] Not attached")
            return
        }

        val pixelW = internalMediaRender.pixelWidth
        val pixelH = internalMediaRender.pixelHeight
        if (pixelW > 0 && pixelH > 0) {
            // Example: 1920x1080 at 90 degrees gives a 1080x1920 pane and an aspect ratio of
            // 0.5625.
            val isRotateScreen = (this.rotation == 90 || this.rotation == 270)
            val paneW = if (isRotateScreen) pixelH else pixelW
            val paneH = if (isRotateScreen) pixelW else pixelH

            val aspectRatio = paneW.toFloat() / paneH
            // The cast is safe because a null parent returned above.
            val parentView = textureView.parent as View

            this.logInfo("[resizeInternal]  |__ pixel-size = $pixelW x $pixelH, reverse = $isRotateScreen")
            this.logInfo("[resizeInternal]  |__ aspectRatio = $aspectRatio")
            this.logInfo("[resizeInternal]  |__ parentView = $parentView")
            this.logInfo("[resizeInternal]  |__ scaleMode = $scaleMode")
            // Posted to the view so that the parent's measured size is read on the UI thread.
            textureView.post {
                applyViewSize(parentView, aspectRatio, isRotateScreen)
            }
        } else {
            this.logInfo("[resizeInternal] Origin size not ready")
        }
    }

    /**
     * Example in RATIO mode with aspect 16/9: a 1080x1920 parent gives calculateH = 607 < 1920, so
     * the height shrinks to 607. A 2000x1000 parent gives 1125 ≥ 1000, so the width becomes 1777.
     * Both values are then passed through toEven.
     */
    private fun applyViewSize(parentView: View, aspectRatio: Float, isRotateScreen: Boolean) {
        var pW = parentView.measuredWidth
        var pH = parentView.measuredHeight
        this.logInfo("[resizeInternal]  |__ pW = $pW")
        this.logInfo("[resizeInternal]  |__ pH = $pH")
        if (scaleMode == ScaleMode.RATIO) {
            val calculateH = (pW / aspectRatio).toInt()
            if (pH > calculateH) {
                pH = calculateH
            } else {
                pW = (pH * aspectRatio).toInt()
            }
        }

        pW = toEven(pW)
        pH = toEven(pH)

        val params = textureView.layoutParams as ViewGroup.LayoutParams
        // The view is rotated, so at 90 or 270 degrees its laid-out width shows on screen as
        // height; swapping makes the rotated view fill the box computed above.
        params.width = if (isRotateScreen) pH else pW
        params.height = if (isRotateScreen) pW else pH

        (textureView as? ForceSizeTextureView)?.let {
            it.setCustomWidth(params.width)
            it.setCustomHeight(params.height)
            this.logInfo("[resizeInternal]  |__ size configured : $pW x $pH")
        } ?: this.logInfo("[resizeInternal]  |__ size-not-set")

        internalMediaRender.setDisplaySize(params.width, params.height)
        textureView.layoutParams = params
    }

    /**
     * 控制播放
     */
    fun play(enable: Boolean) {
        // Subscribes or unsubscribes video only. Audio stays subscribed and is gated by playEnable
        // in renderAudio. The audio render call receives enable itself, not audioEnabled.
        this.logInfo("[play] $enable")
        playEnable = enable
        if (enable) {
            mediaSource.observeVideoFrame(videoFrameConsumer)
        } else {
            mediaSource.unObserveVideoFrame(videoFrameConsumer)
        }

        internalMediaRender.play(enable)

        // 音频单独处理
        this.enableAudioRenderInternal(enable)
    }

    /**
     * pause and resume only forward the call and leave playEnable unchanged.
     */
    fun pause() {
        internalMediaRender.pause()
    }

    fun resume() {
        internalMediaRender.resume()
    }

    fun screenRecord(): DeviceScreenRecord {
        return internalMediaRender.screenRecord()
    }

    /**
     * 开启关闭音频
     */
    fun enableAudio(enable: Boolean) {
        // Records audioEnabled, forwards it, and also switches internal audio rendering to the
        // same value.
        TGLog.i(TAG, "[enableAudio] audioEnabled $enable")
        audioEnabled = enable

        internalMediaRender.enableAudio(audioEnabled)

        //同时控制音频的播放
        this.enableAudioRenderInternal(audioEnabled)
    }

    /**
     * 开启或关闭音频渲染 已废弃，请使用 mute 带输入参数的方法
     */
    @Deprecated(message = "Use 'mute(Boolean)' instead.", level = DeprecationLevel.WARNING)
    fun enableAudioRender(enable: Boolean) {
        // The flag is inverted into mute, so enableAudioRender(false) means mute(true).
        this.logInfo("[enableAudioRender] $enable (Deprecated)")
        audioRenderEnabled = enable
        this.mute(!enable)
    }

    @Deprecated("Use 'play(Boolean)' instead.", level = DeprecationLevel.WARNING)
    fun enableVideoRender(enable: Boolean) {
        // Delegates fully to play(enable) and only records the flag.
        this.logInfo("[enableVideoRender] $enable (Deprecated)")
        videoRenderEnabled = enable
        this.play(enable)
    }

    private fun enableAudioRenderInternal(enable: Boolean) {
        // audioEnabled is only logged here; the value passed on is enable.
        logInfo("[enableAudioRenderInternal] $enable audioEnabled $audioEnabled")
        internalMediaRender.enableAudioRenderInternal(enable)
    }

    private fun onMediaPlayerReset() {
        // Posted to the main looper so that removing and re-adding the view happens on the UI
        // thread, whichever thread the inner renderer reports from.
        this.logInfo("[onMediaPlayerReset]")
        mainHandler.post {
            this.restartSurfaceTexture()
        }
    }

    private fun notifyVideoDelayUpdate(delayMs: Double) {
        onVideoDelayUpdate?.accept(delayMs)
    }

    private fun notifyOriginalTimestampUpdate(timestamp: Long) {
        onOriginalTimestampUpdate?.accept(timestamp)
    }

    private fun forwardRenderStart(ignore: Any?) {
        this.onRenderStart()
    }

    private fun forwardRenderEnd(ignore: Any?) {
        this.onRenderEnd()
    }

    fun setAvSyncController(avSyncControl: AvSyncController) {
        internalMediaRender.setAvSyncController(avSyncControl)
    }

    /**
     * 媒体流渲染开始
     */
    private fun onRenderStart() {
        // Only the first start after a stop posts a notice and sends a statistic; further starts
        // while playing are silent.
        this.logInfo("[onRenderStart]")
        if (!playing) {
            this.callbackHandler.post {
                this.notifyRenderStart()
            }
            Statistics.create("client_media_player", "视频解码开始").enqueue()
        }
        playing = true
    }

    /**
     * 媒体流渲染结束
     */
    private fun onRenderEnd() {
        // A stop counts as completion only after an end frame or for play types 2 and 3. Otherwise
        // playing stays true, so the next start sends no new notice.
        val playType = mediaSource.playType()
        this.logInfo("[onRenderEnd] receiveVideoEnd: $receiveVideoEnd, playType: $playType")
        if (this.receiveVideoEnd || playType == 2 || playType == 3) {
            if (playing) {
                this.callbackHandler.post {
                    this.notifyRenderComplete()
                }
            }
            playing = false
        }
    }

    /**
     * 设置播放速度
     */
    fun setSpeed(speed: Speed) {
        // Called by clients and also from the frame path whenever the source's speed differs.
        playSpeed = speed
        internalMediaRender.setPlaySpeed(speed)
    }

    /**
     * 将播放器添加到目标视图中
     */
    fun attach(parentView: ViewGroup, layoutParams: ViewGroup.LayoutParams) {
        // Throws if the view already has a parent, so call detach() first when moving it.
        this.logInfo("[attach] parent: $parentView")
        if (textureView.parent != null) {
            throw IllegalStateException("textureView already attached before.")
        }
        parentView.addView(textureView, layoutParams)
        this.logInfo("[attach]   |__ Done.")
    }

    /**
     * 重置播放器并从当前状态继续播放
     */
    fun reset() {
        // Clears the sizes so the next report re-triggers resize and the first-frame notice. Video
        // is unsubscribed around the inner reset, then play is restored; if playEnable was false,
        // it stays false.
        this.logInfo("[reset] ...")
        pixelWidth = 0
        pixelHeight = 0

        val resume = this.playEnable
        this.logInfo("[reset]  |__ shouldResumePlay = $resume")
        this.play(false)
        internalMediaRender.reset()
        this.play(resume)
        this.logInfo("[reset]  |__ Done.")
    }

    /**
     * 重新设置画面
     */
    fun resize() {
        // Posts to the parent's queue, and resizeInternal checks attachment again because the view
        // may be detached before the post runs.
        val parent = textureView.parent
        if (parent is ViewGroup) {
            parent.post {
                this.logInfo("[resize] internal...")
                resizeInternal()
            }
        } else {
            this.logInfo("[resize] Not attached.")
        }
    }

    /**
     * 重启播放器的渲染, 同时会重置播放器
     */
    private fun restartSurfaceTexture() {
        // Removing and re-adding the view makes the TextureView give up its surface and create a
        // new one, which goes through the listener below. attach cannot throw here because the
        // view was just removed.
        this.logInfo("[restartSurfaceTexture] ")
        this.reset()
        val parent = textureView.parent
        if (parent is ViewGroup) {
            val parames = textureView.layoutParams
            parent.removeView(textureView)
            this.attach(parent, parames)
        }
    }

    /**
     * 与播放器解绑定, 不会结束播放
     */
    fun detach() {
        // Frames stay subscribed; internalVideoRender and renderAudio discard them while the view
        // has no parent.
        this.logInfo("[detach] parent: ${textureView.parent}")
        pixelWidth = 0
        pixelHeight = 0
        val parent = textureView.parent
        if (parent is ViewGroup) {
            parent.removeView(textureView)
            this.logInfo("[detach]   |__ Done.")
        }
    }

    /**
     * 是否静音
     */
    fun mute(isMute: Boolean) {
        // Independent of enableAudio: it records muted and forwards it.
        this.logInfo("[mute] $isMute")
        this.muted = isMute
        internalMediaRender.mute(isMute)
    }

    /**
     * Audio skips videoFrameFilter and all control-frame handling.
     */
    private fun renderAudio(frame: MediaFrame) {
        if (!playEnable) {
            return
        }
        if (this.textureView.parent == null) {
            return
        }
        internalMediaRender.addAudio(frame.data)
    }

    /**
     * Example: 1280x720 reported twice causes only a log line the second time. A new size resizes
     * the view, posts the first-frame notice, and calls onVideoSizeChanged synchronously.
     */
    private fun onPixelSizeChanged(pixelWidth: Int, pixelHeight: Int) {
        if (this.pixelWidth == pixelWidth && this.pixelHeight == pixelHeight) {
            this.logInfo("[onPixelSizeChanged] already $pixelWidth x $pixelHeight")
        } else {
            this.logInfo("[onPixelSizeChanged] $pixelWidth x $pixelHeight")
            this.pixelWidth = pixelWidth
            this.pixelHeight = pixelHeight

            this.resize()
            mainHandler.post {
                notifyFirstFrameRendered()
            }
            onVideoSizeChanged?.accept(Pair(this.pixelWidth, this.pixelHeight))
        }
    }

    private fun notifyFirstFrameRendered() {
        firstFrameObserver?.onChanged()
    }

    private fun reportFirstFrame(p: Pair<Int, Int>) {
        // When a connect start time exists for the device, the elapsed time is added to the
        // statistic and the entry is removed, so only the first size report after a connect
        // carries it.
        val map = Camera.connectStartTimeMap
        var costStr = ""
        if (map.containsKey(mediaSource.deviceId)) {
            val now = System.currentTimeMillis()
            val start = map[mediaSource.deviceId]
            // Throws IllegalStateException if the key maps to null.
            checkNotNull(start)
            costStr = ", 连接出图，总耗时 ${(now - start)} 毫秒"
            try {
                map.remove(mediaSource.deviceId)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        // Sent on every size report, not only the first.
        Statistics.create("client_media_monitor", "首帧画面出现")
            .deviceId(mediaSource.deviceId)
            .ext("画面尺寸 ${p.first} x ${p.second}$costStr")
            .enqueue()

        onPixelSizeChanged(p.first, p.second)
    }

    /**
     * 监听首次画面出现
     */
    fun observeFirstFrameRendered(onFirstFrameRendered: Observer) {
        // Replaces any earlier observer.
        this.logInfo("[observeFirstFrameRendered] $onFirstFrameRendered")
        this.firstFrameObserver = onFirstFrameRendered
    }

    /**
     * 设置Audio输出的通道
     */
    fun setAudioOutputChannel(value: AudioMode) {
        // Stored here for reading and forwarded to the inner renderer.
        this.audioOutputChannel = value
        internalMediaRender.setAudioOutputChannel(value)
    }

    private fun createSurfaceTextureListener(): TextureView.SurfaceTextureListener {
        return object : TextureView.SurfaceTextureListener {
            /**
             * The flag is cleared before the inner renderer gets the surface, so frames pass the
             * availability check again.
             */
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                this@DeviceMediaRender.logInfo("[onSurfaceTextureAvailable] $width x $height, surface = $surface")
                textureUnavailable = false
                internalMediaRender.onSurfaceTextureAvailable(this@DeviceMediaRender.textureView, surface, width, height)
                surfaceTextureListener?.onSurfaceTextureAvailable(surface, width, height)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                this@DeviceMediaRender.logInfo("[onSurfaceTextureSizeChanged] $width x $height, surface = $surface")
                surfaceTextureListener?.onSurfaceTextureSizeChanged(surface, width, height)
            }

            /**
             * Returning false tells TextureView not to release the SurfaceTexture itself.
             */
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                this@DeviceMediaRender.logInfo("[onSurfaceTextureDestroyed] surface = $surface")
                internalMediaRender.onSurfaceTextureDestroyed(surface)
                textureUnavailable = true
                surfaceTextureListener?.onSurfaceTextureDestroyed(surface)
                return false
            }

            /**
             * Called for every drawn frame; only forwarded.
             */
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                surfaceTextureListener?.onSurfaceTextureUpdated(surface)
            }
        }
    }

    /**
     * 将设备返回的媒体数据帧分发到渲染器
     */
    private fun handleVideoFrame(frame: MediaFrame) {
        // Without a filter, every frame passes.
        val allow = videoFrameFilter?.accept(frame) ?: true
        if (allow) {
            this.internalVideoRender(frame)
        }
    }

    interface MediaFrameFilter {
        /**
         * 判断媒体数据帧是否需要渲染
         * @return 返回true表示该帧会走后续渲染流程
         */
        fun accept(frame: MediaFrame?): Boolean
    }

    /**
     * A null frame or null data is rejected; otherwise the frame passes when its subType equals
     * cameraIndex.
     */
    class MediaFrameFilterByCameraIndex(private val cameraIndex: Int) : MediaFrameFilter {
        override fun accept(frame: MediaFrame?): Boolean {
            return frame?.data?.let {
                it.subType == cameraIndex
            } ?: false
        }
    }

    /**
     * Both methods are called on the main looper through callbackHandler.
     */
    interface RenderStatusObserver {
        fun onStart()
        fun onComplete()
    }

    /**
     * 发送渲染开始的通知
     */
    private fun notifyRenderStart() {
        renderStatusObserver?.onStart()
    }

    /**
     * 发送渲染完成的通知
     */
    private fun notifyRenderComplete() {
        renderStatusObserver?.onComplete()
    }

    /**
     * 设置录像的倍率
     */
    fun setRecordScale(scale: Float) {
        // Stored here and forwarded to the inner renderer.
        this.recordScale = scale
        internalMediaRender.setRecordScale(scale)
    }

    /**
     * Declared after its setter but initialized before the init block runs, so it starts at 1.0.
     */
    private var recordScale = 1.0f

    fun screenshot(): Bitmap? {
        return internalMediaRender.screenshot(textureView)
    }

    private fun logInfo(msg: String) {
        TGLog.i(TAG, "[$address]$msg")
    }

    private fun logError(msg: String) {
        TGLog.e(TAG, "[$address]$msg")
    }

    /**
     * Placed last so that every property initializer above, including the consumers, handlers,
     * address and recordScale, has run before initialize() uses them.
     */
    init {
        initialize()
    }

    /**
     * TAG is the tag on every log call in this class.
     */
    companion object {
        @Deprecated("only for reverse compatible")
        private val DELAY_ON_RENDER_NOTIFY = 200L

        @Deprecated("only for reverse compatible")
        private val USE_RAPID_RENDER = false

        @Deprecated("only for reverse compatible")
        private const val TAG = "DeviceMediaRender_"
    }

}
