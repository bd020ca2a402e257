/*
 * Turns a device into a media source. Enabling production attaches frame listeners and callbacks
 * through the device facade, then either connects or starts audio and video at once. A
 * connect-status observer, registered at construction, repeats that start whenever a connection
 * succeeds while production is on. Main-stream video frames feed a rolling bitrate and frame-rate
 * window that is reported on the main thread, and they rearm a five-second no-video watchdog.
 * Disabling detaches the listeners, clears the statistics window, stops both streams and cancels
 * the watchdog, while subclasses supply the actual start and stop calls.
 */
package com.brirolin.core.media.source.impl

import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.source.ExtendedData
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.MediaSource
import com.tg.app.camera.OnCustomExtendedDataCallback
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.OnICameraAVListener
import java.text.DecimalFormat

abstract class DeviceMediaSource(
    val deviceFacade: DeviceFacade
) : MediaSource() {

    companion object {

        const val TAG = "_MediaSource__Device"

        /**
         * Bitrate and FPS are logged only when the whole number of elapsed window seconds is a
         * multiple of this value, for example at 10, 20 or 30 s.
         */
        const val BITRATE_PRINT_INTERNAL = 10
    }

    /**
     * Copied onto every main-stream video frame before it is passed on.
     */
    var starterUtcTimestamp = 0L

    //流量统计相关
    private var receivedByteCount = 0L
    /**
     * Zero means no window is open, so the next video frame starts one; disabling production sets
     * it back to zero.
     */
    private var windowStartTime: Long = 0L
    /**
     * Time of the last rate report, which limits reports to at most one per second.
     */
    private var lastReportTime: Long = 0L
    /**
     * Frames counted since the window started; once it passes 54,000 the window restarts.
     */
    private var windowFrameCount: Long = 0

    var onFrameRate: Consumer<Double>? = null
    var onBitrate: Consumer<Double>? = null
    var onNoVideoFrame: Consumer<Boolean>? = null

    /**
     * Handed to the customized IoT device while production is on, so its frames reach listeners
     * through the same notify path as legacy callback frames.
     */
    private val videoFrameConsumer = Consumer<MediaFrame> { notifyVideoFrame(it) }

    private val audioFrameConsumer = Consumer<MediaFrame> { notifyAudioFrame(it) }

    private val decimalFormat = DecimalFormat("#.00")

    private val callbackHandler = Handler(Looper.getMainLooper())
    /**
     * Both handlers use the main looper, but they are kept apart because
     * removeCallbacksAndMessages(null) clears only its own handler, so rearming the watchdog never
     * cancels a pending rate report.
     */
    private val noVideoHandler = Handler(Looper.getMainLooper())

    // region Splicing

    open fun autoObserverFrames(): Boolean {
        // Returning false skips registering the legacy AV listener on enable and on reconnect, so
        // the bitrate statistics and watchdog rearming done there stop; the extended-data callback
        // is still set.
        return true
    }

    override fun enableProduce(enable: Boolean) {
        super.enableProduce(enable)
        // Reads produceEnabled after the superclass call rather than the argument, so the branch
        // follows the state the superclass settles on.
        if(produceEnabled) {
            deviceFacade.customizedIoTDevice?.setOnVideoFrameListener(videoFrameConsumer)
            deviceFacade.customizedIoTDevice?.setOnAudioFrameListener(audioFrameConsumer)
            // The permission request always answers synchronously with success, so this body runs
            // inline before enableProduce returns.
            requestVideoPermission { ret ->
                TGLog.i(TAG, "[${instanceIdentity}][${deviceId}][enableVideoTransport] permission $ret")
                if (ret.success) {
                    if (autoObserverFrames()) {
                        val cameraDoNotUseMe =
                            deviceFacade.cameraDoNotUseMe
                        cameraDoNotUseMe?.registerCameraAVListener(
                            internalDeprecatedFramesCallback
                        )
                    }
                    val cameraDoNotUseMe =
                        deviceFacade.cameraDoNotUseMe
                    cameraDoNotUseMe?.setOnCustomExtendedDataCallback(onCustomExtendedDataCallback)
                    // When not yet connected, the streams are started later by
                    // connectStatusConsumer on SUCCESS rather than here.
                    if (!deviceFacade.connected()) {
                        TGLog.i(TAG, "[${instanceIdentity}][${deviceId}][enableVideoTransport] connect")

                        deviceFacade.connect()
                    } else {
                        TGLog.i(
                            TAG,
                            "[${instanceIdentity}][${deviceId}][enableVideoTransport] start video"
                        )
                        startVideo()
                        startAudio()
                        // Arming the watchdog at start means a stream that never delivers a frame
                        // still reports no video after five seconds.
                        updateNoVideoFrame()
                    }
                } else {
                    TGLog.i(TAG, "[${instanceIdentity}][${deviceId}] stop video")
                    stopVideo()
                    stopAudio()
                    resetNoVideoFrame()
                }
            }
        } else {
            deviceFacade.customizedIoTDevice?.setOnVideoFrameListener(null)
            deviceFacade.customizedIoTDevice?.setOnAudioFrameListener(null)

            TGLog.i(TAG, "[${instanceIdentity}][${deviceId}] stop video")

            // Zeroing the window start makes the next enable begin with fresh byte and frame
            // counts.
            windowStartTime = 0L

            if (autoObserverFrames()) {
                val cameraDoNotUseMe =
                    deviceFacade.cameraDoNotUseMe
                cameraDoNotUseMe?.unregisterCameraAVListener(
                    internalDeprecatedFramesCallback
                )
            }

            stopVideo()
            stopAudio()
            resetNoVideoFrame()
        }
    }

    fun requestVideoPermission(consumer: Consumer<Ret>) {
        consumer.accept(Ret.success())
    }

    /**
     * Each call cancels any pending timeout and posts a new one, so onNoVideoFrame receives true
     * only after five seconds with no further call; main-stream frames call it once per frame.
     */
    fun updateNoVideoFrame() {
        noVideoHandler.removeCallbacksAndMessages(null)
        noVideoHandler.postDelayed(
            Runnable {
                TGLog.i(TAG, "[updateNoVideoFrame] ...")

                onNoVideoFrame?.accept(true)
            },
            5000
        )
    }

    fun resetNoVideoFrame() {
        noVideoHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Called once per main-stream video frame with its payload; rates are averaged over the whole
     * window since its first frame, not over the last second.
     */
    fun updateReceivedBitrate(buffer: ByteArray) {
        // 首帧
        if (windowStartTime == 0L || windowFrameCount > 30 * 60 * 30) {
            TGLog.i(TAG, "[updateReceivedBitrate] ...")
            TGLog.i(TAG, "[updateReceivedBitrate]   |__reset")
            windowStartTime = System.currentTimeMillis()
            receivedByteCount = 0
            windowFrameCount = 0
        }

        receivedByteCount += buffer.size
        windowFrameCount++

        // 每秒动态计算FPS
        if (System.currentTimeMillis() - lastReportTime > 1000) {
            // Example: 600 frames and 2,621,440 bytes over 20.0 s give 30.0 FPS, and 2,621,440 /
            // 1024 = 2,560, then / 20 = 128.0 KB/s; the division by 1024 is done on a Long and
            // truncates.
            val elapsedMs = System.currentTimeMillis() - windowStartTime
            val elapsedS = elapsedMs / 1000.0

            // Nothing is reported in the first second of a window, but lastReportTime still
            // advances, so the next attempt comes a second later.
            if (elapsedS >= 1.0) {  // 至少1秒有效数据
                val fps = windowFrameCount / elapsedS
                val bitrate = (receivedByteCount / 1024 / elapsedS)
                // Values are computed on the frame thread and posted, so listeners receive them on
                // the main thread.
                callbackHandler.post {
                    onBitrate?.accept(bitrate)
                    onFrameRate?.accept(fps)

                    if (elapsedS.toInt() % BITRATE_PRINT_INTERNAL == 0) {
                        TGLog.i(TAG, "[updateReceivedBitrate] ...")
                        TGLog.i(
                            TAG,
                            "[updateReceivedBitrate]   |__${(decimalFormat.format(bitrate))} KB/s"
                        )
                        TGLog.i(
                            TAG,
                            "[updateReceivedBitrate]   |__${(decimalFormat.format(fps))} FPS"
                        )
                    }
                }
            }

            lastReportTime = System.currentTimeMillis()
        }
    }

    // Platform -------------------------------------------------------

    abstract fun startVideo()

    abstract fun startAudio()

    abstract fun stopVideo()

    abstract fun stopAudio()

    // impl -----------------------------------------------------------

    private val connectStatusConsumer = Consumer<ConnectStatus> { connectStatus ->
        TGLog.i(
            TAG,
            "[${instanceIdentity}][${deviceId}][connect-status] " +
                    "status = ${connectStatus.status}"
        )
        // Only SUCCESS acts; any other status leaves the streams and the watchdog as they are.
        when (connectStatus.status) {
            Status.SUCCESS -> {
                // Repeats the connected branch of enableProduce, so media resumes after the
                // connect started there or after any later reconnect.
                if (produceEnabled) {
                    TGLog.i(
                        TAG,
                        "[${instanceIdentity}][${deviceId}][connect-status] " +
                                "resume media transport ..."
                    )

                    if (autoObserverFrames()) {
                        val cameraDoNotUseMe =
                            deviceFacade.cameraDoNotUseMe
                        cameraDoNotUseMe?.registerCameraAVListener(
                            internalDeprecatedFramesCallback
                        )
                    }
                    val cameraDoNotUseMe =
                        deviceFacade.cameraDoNotUseMe
                    cameraDoNotUseMe?.setOnCustomExtendedDataCallback(onCustomExtendedDataCallback)

                    startVideo()
                    startAudio()
                    updateNoVideoFrame()
                }
            }
            else -> {

            }
        }
    }

    val onCustomExtendedDataCallback = object : OnCustomExtendedDataCallback {
        override fun onFrameExtendedData(commands: ByteArray?, data: ByteArray?) {
            // Extended data is dropped while production is off, and null arrays become empty ones.
            if (!produceEnabled) return
            val extendedData: ExtendedData = ExtendedData(
                commands ?: byteArrayOf(),
                data ?: byteArrayOf(),
            )
            notifyExtendedData(extendedData)
        }

        // The command type is not forwarded, and the commands field of the result is left null.
        override fun onCommandExtendedData(commandType: Int, data: ByteArray?) {
            if (!produceEnabled) return
            val extendedData: ExtendedData = ExtendedData(
                null,
                data ?: byteArrayOf(),
            )
            notifyExtendedData(extendedData)
        }
    }

    @Suppress("DEPRECATION")
    @Deprecated("Would be removed.", level = DeprecationLevel.WARNING)
    val internalDeprecatedFramesCallback = object : OnICameraAVListener {

        override fun receiveAudioData(frame: AVFrames?) {
            if (!produceEnabled) return
            frame?.let {
                notifyAudioFrame(MediaFrame(it))
            }
        }

        @Deprecated("Deprecated in Java", level = DeprecationLevel.ERROR)
        override fun receiveSubVideoData(frame: AVFrames?) {
            // Sub-stream frames are forwarded without touching the rate statistics, the watchdog
            // or the timestamp.
            if (!produceEnabled) return

            frame?.let {
                notifyVideoFrame(MediaFrame(it))
            }
        }

        override fun receiveVideoData(frame: AVFrames?) {
            if (!produceEnabled) return

            frame?.let {
                updateReceivedBitrate(it.data)
                updateNoVideoFrame()

                // Stamps the source's starter timestamp onto the frame before it is wrapped.
                it.starterUtcTimestamp = starterUtcTimestamp

                notifyVideoFrame(MediaFrame(it))
            }
        }
    }

    /**
     * This block follows the property initializers in declaration order, so connectStatusConsumer
     * already exists when it is registered.
     */
    init {
        deviceId = deviceFacade.deviceId

        // 监听连接状态
        deviceFacade.observeConnectStatus(connectStatusConsumer)
    }

    // endregion
}
