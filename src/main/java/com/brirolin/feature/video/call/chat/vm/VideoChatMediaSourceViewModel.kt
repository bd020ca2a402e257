/*
 * Runs the camera connection and media reception for a video chat with one device, and reports
 * progress to the UI through LiveData. The constructor sets capability flags from the device's
 * attributes and abilities. onBind builds a CameraMediaSource with a time-limited reconnection
 * strategy and registers connection-state and call-state listeners, so connect() and every camera
 * accessor work only after onBind. Connection states are ignored until connect() is called and
 * after onUnbind. The first connected state starts video and audio reception once. Dual-camera
 * devices also toggle a mini view on pause and resume, and can switch the selected player index
 * once video has rendered.
 */
package com.brirolin.feature.video.call.chat.vm

import androidx.core.util.Consumer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.brirolin.feature.media.play.render.MediaPlayRenderListener
import com.brirolin.feature.media.play.render.MediaPlayTimestampListener
import com.brirolin.feature.media.source.api.MediaSource
import com.brirolin.feature.media.source.api.MediaSourceDataListener
import com.brirolin.feature.media.source.impl.CameraMediaSource
import com.brirolin.module.base.ui.architecture.LifecycleViewModel
import com.brirolin.module.camera.reconnection.LimitTimeReconnectionStrategy
import com.brirolin.module.camera.reconnection.ReconnectionStrategy
import com.brirolin.module.device.feature.DeviceInteraction
import com.tg.app.camera.Camera
import com.tg.app.camera.CameraCMDHelper
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import com.tg.data.helper.DeviceItemHelper
import com.tg.data.helper.DeviceTypeHelper
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.OnICameraListener

import kotlin.Pair

class VideoChatMediaSourceViewModel(private val device: DeviceItem) : LifecycleViewModel() {

    /**
     * Set to true by onDeviceCanceledCall and onDeviceRequireDisconnect, and never reset in this
     * class, so once set it stays set for this instance.
     */
    var deviceRequestDisconnect = false

    /**
     * These lateinit fields are assigned only in initMediaSource, so connect(), onUnbind(),
     * camera() or mediaSource() called before onBind throws UninitializedPropertyAccessException.
     */
    private lateinit var cameraMediaSource: CameraMediaSource
    private lateinit var onICameraListener: OnICameraListener
    private lateinit var onDeviceUpdateCallState: Consumer<Int?>
    /**
     * Guards startReceiving, so repeated connected states, such as after a reconnection, do not
     * enable reception again.
     */
    private var receiveStarted = false
    /**
     * Makes onUnbind run at most once and makes the connection listener drop states after
     * unbinding.
     */
    private var unbound = false
    private var connectRequested = false
    /**
     * True only while this ViewModel has started the mini view, so onPause stops only what was
     * started here.
     */
    private var miniShowing = false
    var connectedBefore = false
    var videoRendered = false
    /**
     * Set to true on a connected state and cleared by any state other than connected or
     * device-requested disconnect, while connectedBefore stays true once set.
     */
    var isConnectedSuccess = false
    var deviceDualCamera = false
    /**
     * The capability flags start true, and the init block can only clear them.
     */
    var deviceSupportVideoTransport = true
    var deviceSupportAudioTransport = true
    var deviceSupportTalkback = true
    var videoTransportPersistent = true
    /**
     * postValue delivers the update on the main thread, so this callback may run on any thread,
     * and values posted before delivery are merged into the last one.
     */
    val mediaPlayTimestampListener: MediaPlayTimestampListener =
        MediaPlayTimestampListener {
            videoPlayUpdatedData.postValue(true)
        }
    val mediaSourceDataListener: MediaSourceDataListener =
        object : MediaSourceDataListener {
            override fun onReceiveVideoFrames(frames: AVFrames?) {
                if (frames != null) {
                    // Posts the byte length of each non-null video frame's data, and null frames
                    // are skipped.
                    videoSizeData.postValue(frames.data.size)
                }
            }

            override fun onReceiveAudioFrames(frames: AVFrames?) {}
        }
    val mediaRenderListener: MediaPlayRenderListener =
        object : MediaPlayRenderListener {
            override fun onVideoSizeChanged(width: Int, height: Int, rotated: Boolean) {}
            override fun onVideoPlayStateChanged(isPlaying: Boolean) {}
            override fun onVideoFirstFrameRendered() {
                TGLog.i(
                    TAG,
                    "[onVideoFirstFrameRendered] ",
                )
                // Setting videoRendered unlocks onPlayerViewClick and lets later connected states
                // post onVideoRendered without waiting for a new first frame.
                videoRendered = true
                videoRenderedData.postValue(true)
            }
        }

    init {
        // The two checks are independent: a picture-only device clears audio, talkback and
        // persistent video, an audio-and-picture device clears talkback and persistent video, and
        // video transport stays true in both cases.
        if (DeviceItemHelper.onlyPicture(device.attrs)) {
            TGLog.i(TAG, "[init] device supports only picture")
            deviceSupportAudioTransport = false
            deviceSupportTalkback = false
            videoTransportPersistent = false
        }
        if (DeviceItemHelper.onlyAudioAndPicture(device.attrs)) {
            TGLog.i(TAG, "[init] device supports only picture and audio")
            deviceSupportTalkback = false
            videoTransportPersistent = false
        }
        // A device counts as dual-camera if its category attribute contains ipc-2ch or its
        // MultiChannels ability contains 2-composed.
        if (DeviceTypeHelper.isContains(device.attrs, "category", "ipc-2ch") ||
            DeviceTypeHelper.isContains(
                device.abilities,
                "MultiChannels",
                "2-composed",
            )
        ) {
            deviceDualCamera = true
        }
    }

    override fun onBind() {
        TGLog.i(TAG, "[onBind] $this")
        TGLog.i(TAG, "[onBind] \u2014\u2014\u2014\u2014 device = ${device.generateString()}")
        TGLog.i(
            TAG,
            "[onBind] \u2014\u2014\u2014\u2014 deviceSupportVideoTransport = " + deviceSupportVideoTransport,
        )
        TGLog.i(
            TAG,
            "[onBind] \u2014\u2014\u2014\u2014 deviceSupportAudioTransport = " + deviceSupportAudioTransport,
        )
        TGLog.i(
            TAG,
            "[onBind] \u2014\u2014\u2014\u2014 deviceSupportTalkback = " + deviceSupportTalkback,
        )
        TGLog.i(
            TAG,
            "[onBind] \u2014\u2014\u2014\u2014 videoTransportPersistent = " + videoTransportPersistent,
        )
        // Must run before connect(), because it creates the media source that connect() uses.
        initMediaSource()
    }

    /**
     * These properties are initialised after the init block, in declaration order, so the init
     * block must not post to them.
     */
    private val requireSleepData = MutableLiveData<Boolean>()
    val onDeviceRequireSleep: LiveData<Boolean> = requireSleepData
    private val connectionTimeoutData = MutableLiveData<Boolean>()
    val onConnectionTimeout: LiveData<Boolean> = connectionTimeoutData
    private val videoRenderedData = MutableLiveData<Boolean>()
    val onVideoRendered: LiveData<Boolean> = videoRenderedData
    private val videoSizeData = MutableLiveData<Int>()
    val onVideoSize: LiveData<Int> = videoSizeData
    private val videoPlayUpdatedData = MutableLiveData<Boolean>()
    val onVideoPlayUpdated: LiveData<Boolean> = videoPlayUpdatedData
    private val deviceConnectedData = MutableLiveData<Boolean>()
    val onDeviceConnected: LiveData<Boolean> = deviceConnectedData
    private val deviceConnectingData = MutableLiveData<Boolean>()
    val onDeviceConnecting: LiveData<Boolean> = deviceConnectingData
    private val deviceCommandData = MutableLiveData<Pair<Int, ByteArray>>()
    val onReceiveDeviceCommand: LiveData<Pair<Int, ByteArray>> = deviceCommandData
    private val deviceCanceledCallData = MutableLiveData<Boolean>()
    val onDeviceCanceledCall: MutableLiveData<Boolean> = deviceCanceledCallData
    /**
     * The selected player index starts at 0.
     */
    private val playerIndexData: MutableLiveData<Int> = MutableLiveData<Int>(0)
    val selectedPlayerIndex: MutableLiveData<Int> = playerIndexData

    /**
     * Connect to device.
     *
     */
    fun connect() {
        TGLog.i(TAG, "[connect] ")
        // Set before connecting, so connection states raised by the connect call itself pass the
        // gate in receiveUpdateConnectStates.
        connectRequested = true
        cameraMediaSource.cameraInteraction().connect()
        deviceConnectingData.postValue(true)
    }

    override fun onPause() {
        TGLog.i(TAG, "[onPause] $this")
        // The mini view is stopped only if this ViewModel started it and the camera is
        // still connected.
        if (deviceDualCamera && miniShowing) {
            // Checks that the camera is still connected before stopping the mini view, and clears
            // miniShowing only when that check passes.
            if (cameraMediaSource.cameraInteraction().camera().isConnected()) {
                TGLog.i(TAG, "[onResume] stopShowMini")
                miniShowing = false
                cameraMediaSource.cameraInteraction()
                    .camera().stopShowMini()
            }
        }
    }

    /**
     * Listen to player view click events.
     *
     * @param index player view clicked index
     */
    fun onPlayerViewClick(index: Int) {
        if (!deviceDualCamera || !videoRendered) {
            return
        }
        // Compares with the value already delivered, not with a value still pending from
        // postValue.
        if (playerIndexData.value == index) {
            return
        }
        playerIndexData.postValue(index)
    }

    override fun onResume() {
        TGLog.i(TAG, "[onResume] $this")
        // The mini view is restarted only after at least one successful connection and while the
        // camera reports a connection.
        if (deviceDualCamera && isConnectedSuccess) {
            if (cameraMediaSource.cameraInteraction().camera().isConnected()) {
                TGLog.i(TAG, "[onResume] startShowMini")
                miniShowing = true
                cameraMediaSource.cameraInteraction().camera().startShowMini()
            }
        }
    }

    override fun onUnbind() {
        if (unbound) {
            return
        }
        TGLog.i(TAG, "[onUnbind] $this")
        // Disables reconnection, removes the connection listener and clears the camera's
        // call-state callback, so after this no listener set in initMediaSource reaches this
        // ViewModel.
        cameraMediaSource.cameraInteraction().reconnectionStrategy().setEnable(false)
        cameraMediaSource.cameraInteraction().removeOnICameraListeners(onICameraListener)
        cameraMediaSource.cameraInteraction().camera().onDeviceUpdateCallState = null
        unbound = true
    }

    /**
     * Device canceled the call.
     */
    fun onDeviceCanceledCall() {
        TGLog.i(TAG, "[onDeviceCanceledCall] ")
        // Also disables reconnection, so the reconnection strategy does not reopen a call that the
        // device has cancelled.
        deviceRequestDisconnect = true
        cameraMediaSource.cameraInteraction().reconnectionStrategy().setEnable(false)
        deviceCanceledCallData.postValue(true)
    }

    private fun startReceiving() {
        if (receiveStarted) {
            return
        }
        // For example, an audio-and-picture device still receives both video and audio here, while
        // a picture-only device receives only video.
        if (deviceSupportVideoTransport) {
            startVideoReceive()
        }
        if (deviceSupportAudioTransport) {
            cameraMediaSource.cameraLiveControl().enableAudioReceive()
        }
        receiveStarted = true
    }

    private fun onCameraConnected() {
        TGLog.i(TAG, "[onCameraConnected]")
        deviceConnectedData.postValue(true)
        // A previous render or a device without persistent video posts onVideoRendered at once,
        // instead of waiting for onVideoFirstFrameRendered.
        if (videoRendered || !videoTransportPersistent) {
            videoRenderedData.postValue(true)
        }
        startReceiving()
        isConnectedSuccess = true
        connectedBefore = true
        // Requests the device's feature list on every connected state, not only the first one.
        DeviceInteraction.create(camera()).getFeatureList()
    }

    private fun onDeviceRequireDisconnect() {
        TGLog.i(TAG, "[onDeviceRequireDisconnect] ")
        deviceRequestDisconnect = true
        cameraMediaSource.cameraInteraction().reconnectionStrategy().setEnable(false)
        requireSleepData.postValue(true)
    }

    private fun initMediaSource() {
        // Retries for up to RECONNECT_LIMIT_MS. onRetry posts the connecting state again, and
        // onNoMoreRetry posts the connection timeout.
        val reconnectionStrategy = LimitTimeReconnectionStrategy(RECONNECT_LIMIT_MS)
        reconnectionStrategy.setCallback(object : ReconnectionStrategy.Callback {
            override fun onNoMoreRetry() {
                TGLog.i(TAG, "[ReconnectionStrategy][onNoMoreRetry] ")
                connectionTimeoutData.postValue(true)
            }

            override fun onRetry() {
                TGLog.i(TAG, "[ReconnectionStrategy][onRetry] ")
                deviceConnectingData.postValue(true)
            }
        })
        TGLog.i(TAG, "[initMediaSource] reconnectionStrategy = $reconnectionStrategy")
        onICameraListener = object : OnICameraListener {
            override fun receiveUpdateConnectStates(msg: Int) {
                if (unbound) {
                    return
                }
                if (!connectRequested) {
                    return
                }
                // 2: connected, 20: device asks to disconnect
                when (msg) {
                    // Every other state clears isConnectedSuccess but leaves receiveStarted set,
                    // so a later connected state does not start reception again.
                    Camera.CONNECTION_STATE_CONNECTED -> onCameraConnected()
                    Camera.CONNECTION_STATE_DEVICE_REQUEST_DISCONNECT -> onDeviceRequireDisconnect()
                    else -> isConnectedSuccess = false
                }
            }

            override fun receiveIOCtrlData(type: Int, data: ByteArray) {
                // Forwards the control type and raw payload unchanged to observers.
                deviceCommandData.postValue(Pair(type, data))
            }
        }

        onDeviceUpdateCallState = Consumer { callState ->
            TGLog.i(TAG, "\u547c\u53eb\u72b6\u6001 $callState")
            // Canceled and refused calls take the same path, and all other call states are only
            // logged.
            when (callState) {
                CALL_STATE_CANCELED -> onDeviceCanceledCall()
                CALL_STATE_REFUSED -> onDeviceCanceledCall()
                else -> {}
            }
        }

        // The media source is built from DeviceItem.createBasicDevice(device). The strategy and
        // both listeners are attached to it before any connect() call.
        cameraMediaSource = CameraMediaSource(DeviceItem.createBasicDevice(device))
        cameraMediaSource.setSourceMode(1)
        cameraMediaSource.cameraLiveControl()
            .setStreamQuality(1)
        cameraMediaSource.cameraInteraction().setReconnectionStrategy(reconnectionStrategy)
        cameraMediaSource.cameraInteraction().setTransportMedia(false)
        cameraMediaSource.cameraInteraction().addOnICameraListeners(onICameraListener)
        cameraMediaSource.cameraInteraction()
            .camera().onDeviceUpdateCallState = onDeviceUpdateCallState
    }

    /**
     * Start video receiving.
     *
     */
    fun startVideoReceive() {
        // Calling this directly skips the receiveStarted guard in startReceiving.
        cameraMediaSource.cameraLiveControl().enableVideoReceive()
        // For dual-camera devices, sets miniShowing so that onPause can later stop the mini view
        // that is started here.
        if (deviceDualCamera) {
            miniShowing = true
            cameraMediaSource.cameraInteraction().camera().startShowMini()
            CameraCMDHelper(cameraMediaSource.cameraInteraction().camera()).setStreamCtrlCMD(1, 1)
        }
    }

    /**
     * Returns the internal camera object.
     */
    fun camera(): Camera {
        // Valid only after onBind, since it reads the lateinit media source.
        return cameraMediaSource.cameraInteraction().camera()
    }

    /**
     * Returns the internal camera media source object.
     */
    fun mediaSource(): MediaSource {
        return cameraMediaSource
    }

    private companion object {
        private const val TAG = "_VideoChat_MediaSourceViewModel_"

        /**
         * Total reconnection window in milliseconds, 20 seconds.
         */
        private const val RECONNECT_LIMIT_MS = 20000L

        /**
         * Compared against the values delivered to onDeviceUpdateCallState.
         */
        private const val CALL_STATE_CANCELED = 3

        private const val CALL_STATE_REFUSED = 4

        private const val DEBUG_ENABLED = false

    }
}
