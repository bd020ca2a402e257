/*
 * Wraps one device connection behind a single object. A connect call either hands control to a
 * custom IoT device, or queries connection info through a DeviceConfigure chosen by mode, builds
 * or updates a Camera from that info, and connects it. Camera callbacks come back through
 * cameraListener: I/O commands go to the internal instruct object, and connection states are
 * mapped to Status values, with failures retried after a delay as reconnectStrategy allows.
 * Observers are notified only from updateStatus, which stores the status at once and calls them
 * later on the main looper. Set mode, lanReq and lanSpecifyDeviceConsumer before the first
 * connect, because the configure object is built once from them and then kept.
 */
package com.brirolin.core.device.facade

import android.os.Handler
import android.os.Looper

import androidx.core.util.Consumer

import com.welveto.custom.base.UDPDevice
import com.brirolin.base.toolkit.address
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.connect.DeviceConfigure
import com.brirolin.core.device.facade.connect.InternetDeviceConfigure
import com.brirolin.core.device.facade.connect.LANAutoSearchDeviceConfigure
import com.brirolin.core.device.facade.connect.LANSpecifyDeviceConfigure
import com.brirolin.core.device.facade.connect.LANSpecifyRtcDeviceConfigure
import com.brirolin.core.device.manage.ConnectionTokenStore
import com.brirolin.iot.core.data.statistics.Statistics
import com.brirolin.module.camera.hub.CameraHub
import com.tg.app.camera.Camera
import com.tg.appcommon.android.TGLog
import com.tg.data.media.OnICameraListener

class DeviceFacade(val deviceId: String) {

    /**
     * Chooses which DeviceConfigure queryDeviceInfo builds, and LAN or LANRTC turns on local AP
     * connect in connect; a LAN query whose device reports onlyRtc switches this to LANRTC.
     */
    var mode: ConnectionMode = ConnectionMode.INTERNET
        set(mode) {
            field = mode
        }

    /**
     * When non-null, connect, disconnect and connected delegate to this device and skip the camera
     * path entirely; customized() is only a non-null check on it.
     */
    var customizedIoTDevice: IoTDevice? = null
        set(c) {
            field = c
        }

    /**
     * Receives camera instructions and is given the current camera on register and cleared on
     * unregister; the same object is exposed publicly as instruct.
     */
    private val internalInstruct = InternalDeviceInstruct(this)
    /**
     * Separate handlers for the delayed retry and the delayed failure notice, so each can be
     * cancelled on its own; disconnect and a successful downgrade clear both.
     */
    private val retryHandler = Handler(Looper.getMainLooper())
    private val notifyHandler = Handler(Looper.getMainLooper())

    /**
     * Given to the customized device so its connection states reach observers through updateStatus
     * just as camera states do.
     */
    private val statusListener = Consumer<ConnectStatus> { status -> this.updateStatus(status) }

    /**
     * Read and changed only inside runnables posted to the main looper, so an observer that
     * unregisters itself from accept does not alter the set during the notify loop.
     */
    private val observers = HashSet<Consumer<ConnectStatus>>()
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    val instruct: DeviceInstruct = internalInstruct
    var reconnectStrategy: ReconnectStrategy = LimitReconnectStrategy()
    /**
     * Written directly by connect and otherwise by updateStatus; a DISCONNECTED_BY_DEVICE value
     * here blocks further retries until connect resets it to NONE.
     */
    var status: Status = Status.NONE
    private var address: String = ""
    private val lock = Any()

    @Deprecated("对接新通信底层后，不再使用旧数据结构")
    private var camera: Camera? = null
        get() = field
        set(c) {
            field = c
        }
    private var device: Device? = null

    var lanReq: LANReq? = null
        get() = field
        set(e) {
            field = e
        }

    var lanSpecifyDeviceConsumer: Consumer<Resp<UDPDevice>>? = null
        get() = field
        set(u) {
            field = u
        }

    /**
     * Set when a query starts so the success statistics can report elapsed time, e.g. a start at
     * 1000 and a response at 1350 logs 350 ms.
     */
    private var queryStartTime: Long = 0

    /**
     * Passed to the camera only when configureCamera creates it, so changing it later has no
     * effect on an existing camera.
     */
    var preConnect = 0

    /**
     * Built on the first query and reused for every later query, including retries and
     * wrong-password requeries, so later changes to mode or lanReq do not swap it.
     */
    private var deviceConfigure: DeviceConfigure? = null

    /**
     * True between connect and disconnect; failure states arriving while false are ignored, so a
     * deliberate disconnect does not trigger retries.
     */
    private var connectRequested = false

    /**
     * Set on a wrong-password state so the next configureCamera makes the existing camera resend
     * its password after the refreshed one is applied.
     */
    private var passwordResendRequired = false

    init {
        address = this.address()
        TGLog.i(LOG_TAG, "[${address}][${deviceId}][init]")
    }

    fun connect() {

        // The customized path returns early, so none of the statistics, flags or camera steps
        // below run for it.
        if (this.customized()) {
            if (this.customizedIoTDevice != null) {
                this.customizedIoTDevice!!.setOnConnectStateListener(this.statusListener)
            }
            if (this.customizedIoTDevice != null) {
                this.customizedIoTDevice!!.onControlEvent(IoTControlEvent.ON_CONNECT)
            }
            return
        }

        var lanMode =
            mode == ConnectionMode.LAN ||
            mode == ConnectionMode.LANRTC

        TGLog.i(LOG_TAG, "[${address}][${deviceId}][connect] mode = ${mode}")

        // Only LAN and LANRTC pass true here; INTERNET passes false to the hub.
        CameraHub.getInstance().setEnableLocalApConnect(lanMode)

        Camera.connectStartTimeMap[this.deviceId] = System.currentTimeMillis()
        Statistics.create(
            "client_device_connect",
            "开始连接设备"
        ).deviceId(this.deviceId)
            .ext("=========================")
            .enqueue()

        // Resetting status to NONE clears a previous device-side disconnect, which would otherwise
        // stop retries after the next failure.
        this.connectRequested = true
        this.status = Status.NONE
        // On a first connect the camera is still null and this does nothing; configureCamera
        // registers the listener once the query returns.
        this.registerCameraListener()

        // With cached device info the camera connects straight away; otherwise the query's
        // consumer continues to configureCamera and connectInternal.
        if (this.device != null) {
            this.connectInternal()
        } else {
            this.queryDeviceInfo()
        }
    }

    fun connected(): Boolean {
        if (this.customized()) {
            return this.customizedIoTDevice!!.connectState().status == Status.SUCCESS
        }
        // Without a camera this reports false, so connectInternal falls through to
        // camera?.connect(), which is then a no-op.
        return this.camera?.isConnected ?: false
    }

    fun disconnect() {

        if (this.customized()) {
            if (this.customizedIoTDevice != null) {
                this.customizedIoTDevice!!.setOnConnectStateListener(null)
            }
            if (this.customizedIoTDevice != null) {
                this.customizedIoTDevice!!.onControlEvent(IoTControlEvent.ON_DISCONNECT)
            }
            return
        }

        TGLog.i(LOG_TAG, "[${address}][${deviceId}][disconnect]")
        Statistics.create(
            "client_device_connect",
            "触发断开连接"
        ).deviceId(this.deviceId)
            .enqueue()
        // Clearing the flag and both handlers stops any pending retry or delayed failure notice
        // from acting after the disconnect.
        this.connectRequested = false
        this.retryHandler.removeCallbacksAndMessages(null)
        this.notifyHandler.removeCallbacksAndMessages(null)
        if (this.deviceConfigure != null) {
            this.deviceConfigure!!.cancel()
        }
        // The listener is removed before camera.disconnect so states caused by the disconnect do
        // not reach this facade; the cached device is kept, so the next connect skips the query.
        this.unregisterCameraListener()
        this.camera?.disconnect()
    }

    private fun queryDeviceInfo() {

        TGLog.i(LOG_TAG, "[${address}][${deviceId}][queryDeviceInfo] ...")

        if (this.deviceConfigure == null) {
            // LAN with an absent or empty lanReq searches automatically, otherwise it uses the
            // given lanReq; LANRTC dereferences lanSpecifyDeviceConsumer, so that must be set
            // before connecting in that mode.
            this.deviceConfigure = if (this.mode == ConnectionMode.LAN) {
                if (this.lanReq == null || this.lanReq!!.empty()) {
                    LANAutoSearchDeviceConfigure(
                        this.deviceId,
                        this.deviceInfoConsumer
                    )
                } else {
                    LANSpecifyDeviceConfigure(
                        this.deviceId,
                        this.lanReq,
                        this.deviceInfoConsumer
                    )
                }
            } else if (this.mode == ConnectionMode.LANRTC) {
                LANSpecifyRtcDeviceConfigure(
                    this.deviceId,
                    this.lanReq,
                    this.deviceInfoConsumer,
                    this.lanSpecifyDeviceConsumer!!
                )
            } else {
                InternetDeviceConfigure(
                    this.deviceId,
                    this.deviceInfoConsumer
                )
            }
            TGLog.i(LOG_TAG, "[${address}][${deviceId}][queryDeviceInfo]     |__ create-deviceConfigure = ${this.deviceConfigure}")
        } else {
            TGLog.i(LOG_TAG, "[${address}][${deviceId}][queryDeviceInfo]     |__ exist-deviceConfigure = ${this.deviceConfigure}")
        }

        this.queryStartTime = System.currentTimeMillis()

        // The response comes back through deviceInfoConsumer, which drives the rest of the connect
        // sequence.
        this.deviceConfigure?.require()
    }

    @Deprecated("Specify \"mode\" and \"lanReq\" instead.")
    fun enableLanMode(lanMode: Boolean) {
        TGLog.i(LOG_TAG, "[enableLanMode] ${lanMode}")
        // Passing false leaves mode unchanged; this never switches back to INTERNET.
        if (lanMode) this.mode = ConnectionMode.LAN
    }

    private fun registerCameraListener() {

        TGLog.i(LOG_TAG, "[${address}][${deviceId}][registerCameraListener] camera = ${this.camera}")

        if (this.camera != null) {

            this.camera!!.registerICameraListener(this.cameraListener)

            // The instruct object sends through whichever camera is registered here.
            this.internalInstruct.camera = this.camera!!
        }
    }

    private fun unregisterCameraListener() {

        TGLog.i(LOG_TAG, "[${address}][${deviceId}][unregisterCameraListener] camera = ${this.camera}")

        if (this.camera != null) {
            this.camera!!.unregisterICameraListener(this.cameraListener)
            this.internalInstruct.camera = null
        }
    }

    fun observeConnectStatus(l: Consumer<ConnectStatus>) {
        // The lock only guards the post; the contains check and add run later on the main looper,
        // so a status update posted before this call does not reach the new observer.
        synchronized(this.lock) {
            this.mainHandler.post {
                if (!this.observers.contains(l)) {
                    TGLog.i(LOG_TAG, "[${address}][${deviceId}][observeConnectStatus] ${l}")
                    this.observers.add(l)
                }
            }
        }
    }

    fun unObserveConnectStatus(l: Consumer<ConnectStatus>) {
        synchronized(this.lock) {
            this.mainHandler.post {
                if (this.observers.contains(l)) {
                    TGLog.i(LOG_TAG, "[${address}][${deviceId}][un-ObserveConnectStatus] ${l}")
                    this.observers.remove(l)
                }
            }
        }
    }

    private fun updateStatus(status: ConnectStatus) {
        synchronized(this.lock) {
            // Status is stored at once on the calling thread, so checks such as the
            // DISCONNECTED_BY_DEVICE guard see it immediately, while observers hear about it later
            // on the main looper.
            this.status = status.status
            this.mainHandler.post {
                for (observer in this.observers) {
                    try {
                        TGLog.i(
                            DeviceFacade.LOG_TAG,
                            "[${address}][${deviceId}][notify] ready to observer = $observer"
                        )
                        observer.accept(status)
                        TGLog.i(
                            DeviceFacade.LOG_TAG,
                            "[${address}][${deviceId}][notify]      done with observer = $observer"
                        )
                    } catch (error: Throwable) {
                        // The exception is thrown from a message posted later, so the remaining
                        // observers in this loop are still notified before it surfaces.
                        TGLog.i(
                            DeviceFacade.LOG_TAG,
                            "[${address}][${deviceId}][notify]      FAILED to observer = $observer, error = $error"
                        )
                        // rethrow on the main thread so the observer's failure is not swallowed
                        Handler(Looper.getMainLooper()).post {
                            throw IllegalStateException(
                                "Failed notify connect status: ",
                                error
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * On success the cached token is dropped, the device info replaced, and the camera configured
     * and connected; on failure observers get FAILED with FAILED_CODE and a message such as "x(5)"
     * for message x and code 5, with no retry scheduled.
     */
    private val deviceInfoConsumer: Consumer<Resp<Device>> = Consumer { resp ->
        TGLog.i(LOG_TAG, "[onDeviceConfigured] $resp")
        if (resp.success) {
            Statistics.create(
                "client_device_connect",
                "查询连接信息"
            ).deviceId(this.deviceId)
                .ext("P2P类型：${resp.data?.p2pType ?: "未知"}， 查询耗时：${System.currentTimeMillis() - this.queryStartTime} 毫秒")
                .enqueue()
            ConnectionTokenStore.removeToken(this.deviceId)
            this.device = resp.data
            // A LAN device that reports onlyRtc is moved to LANRTC, and the first ICE server's ip
            // is passed to lanSpecifyDeviceConsumer as a UDPDevice whose sn is this deviceId.
            if (this.mode == ConnectionMode.LAN && resp.data?.onlyRtc() == true) {
                this.mode = ConnectionMode.LANRTC
                val server = this.device?.iceServers?.get(0)

                if (server != null) {
                    val device = UDPDevice()
                    device.sn = this.deviceId
                    device.ip = server.ip
                    this.lanSpecifyDeviceConsumer?.accept(Resp.success(device))
                }

                TGLog.i(
                    LOG_TAG,
                    "[${address}][${deviceId}][onDeviceConfigured]  mode lan to Rtc"
                )
            }
            // The camera must exist and carry the new password before connectInternal runs.
            this.configureCamera()
            this.connectInternal()
        } else {
            Statistics.create(
                "client_device_connect",
                "查询连接信息"
            ).deviceId(this.deviceId)
                .ext("查询失败 ${resp.code ?: -1}, ${resp.message ?: ""}")
                .enqueue()
            this.updateStatus(
                ConnectStatus(
                    this.deviceId,
                    Status.FAILED,
                    FAILED_CODE,
                    "${resp.message}(${resp.code})"
                )
            )
        }
    }

    private fun configureCamera() {

        TGLog.i(LOG_TAG, "[${address}][${deviceId}][cameraConfigure] ...")

        if (this.camera != null) {
            // An existing camera gets the freshly queried password on every query, or an empty
            // string when the device info has none.
            this.camera!!.checkPwd = this.device?.password ?: ""
        }

        val cameraExisted = this.camera != null

        if (cameraExisted) {

            TGLog.i(LOG_TAG, "[${address}][${deviceId}][cameraConfigure] camera exist. ")
            TGLog.i(LOG_TAG, "[${address}][${deviceId}][cameraConfigure] requirePasswordResent = ${this.passwordResendRequired}")

            // The resend happens only after a wrong-password state, and the flag is cleared so
            // later queries do not resend again.
            if (this.passwordResendRequired) {
                this.camera?.reSendPwd()
                this.passwordResendRequired = false
            }

            val oldPassword: String? = this.camera?.checkPwd
            TGLog.i(LOG_TAG, "[${address}][${deviceId}][cameraConfigure] update password: ${oldPassword} -> ${this.camera?.checkPwd}")
            return
        }

        // Reached only when no camera exists yet; a null result from the hub is reported as FAILED
        // below.
        this.camera = CameraHub.getInstance().getCamera(this.device)

        if (this.camera != null) {
            this.camera!!.setPreConnect(this.preConnect)
        }

        if (this.mode == ConnectionMode.LANRTC) {
            TGLog.i(LOG_TAG, "[${address}][${deviceId}][cameraConfigure] lanRtc mode, enableLanSearch = true")
            this.camera?.enableLanSearch(this.device?.password ?: "12345")
        }
        // After this FAILED report the caller still runs connectInternal, where the null camera
        // makes both branches do nothing.
        if (this.camera == null) {
            TGLog.i(LOG_TAG, "[${address}][${deviceId}][cameraConfigure] camera is null, maybe not support this device ?")
            this.updateStatus(
                ConnectStatus(
                    this.deviceId,
                    Status.FAILED,
                    DeviceFacade.FAILED_CODE,
                    "Failed to create camera, please check device info !"
                )
            )
            return
        }

        TGLog.i(LOG_TAG, "[${address}][${deviceId}][cameraConfigure] camera = ${this.camera}")

        this.registerCameraListener()
    }

    private fun connectInternal() {
        // If the camera is already connected, no new connect is issued and SUCCESS is reported
        // directly, as on a repeat connect with cached info.
        if (this.connected()) {
            TGLog.i(LOG_TAG, "[${address}][${deviceId}][connectInternal] connected, notify")
            this.updateStatus(
                ConnectStatus(
                    this.deviceId,
                    Status.SUCCESS
                )
            )
        } else {
            TGLog.i(LOG_TAG, "[${address}][${deviceId}][connectInternal] invoke camera.connect() ...")
            this.camera?.connect()
        }
    }

    private fun handleCameraIoCommand(reason: Int, data: ByteArray?) {
        // reason is the value the camera passes as deviceID in receiveIOCtrlData; it is logged in
        // hex, e.g. 255 as 0xff, and forwarded with its payload to the internal instruct.
        TGLog.i(LOG_TAG, "[${address}][${deviceId}][handleCameraIoCommand] 0x${reason.toString(16)}")
        this.internalInstruct.onReceiveDeviceInstruction(Instruction(reason, data))
    }

    /**
     * Maps camera states onto Status: connected, device disconnect and remote close reset the
     * reconnect strategy, connecting is passed through, and any other state not excluded below
     * goes through the retry logic.
     */
    private fun handleCameraConnectStatusUpdate(reason: Int) {

        // The camera asks to switch to a downgraded instance. See downgrade.
        if (Camera.CONNECTION_STATE_REQUIRE_DOWNGRADE == reason) {
            TGLog.i(LOG_TAG, "[${address}][${deviceId}][handleCameraConnectStatusUpdate] CONNECTION_STATE_REQUIRE_DOWNGRADE")
            this.downgrade()
        }

        else if (Camera.CONNECTION_STATE_WRONG_PASSWORD == reason) {
            TGLog.i(LOG_TAG, "[${address}][${deviceId}][handleCameraConnectStatusUpdate] CONNECTION_STATE_WRONG_PASSWORD")
            TGLog.i(LOG_TAG, "[${address}][${deviceId}][handleCameraConnectStatusUpdate] query latest device info ...")
            // The flag is set before the requery because configureCamera reads it once the new
            // info arrives.
            passwordResendRequired = true
            this.queryDeviceInfo()
        }

        else if (Camera.CONNECTION_STATE_DEVICE_REQUEST_DISCONNECT == reason) {
            TGLog.i(LOG_TAG, "[${address}][${deviceId}][handleCameraConnectStatusUpdate] CONNECTION_STATE_DEVICE_REQUEST_DISCONNECT")
            // The DISCONNECTED_BY_DEVICE status reported next makes later failure states stop
            // without retrying.
            this.reconnectStrategy.reset()
            this.updateStatus(
                ConnectStatus(
                    this.deviceId,
                    Status.DISCONNECTED_BY_DEVICE
                )
            )
        }

        else if (Camera.CONNECTION_STATE_SESSION_CLOSED_REMOTE == reason) {
            TGLog.i(LOG_TAG, "[${address}][${deviceId}][handleCameraConnectStatusUpdate] CONNECTION_STATE_SESSION_CLOSED_REMOTE")
            this.reconnectStrategy.reset()
            this.updateStatus(
                ConnectStatus(
                    this.deviceId,
                    Status.DISCONNECTED_BY_DEVICE
                )
            )
        }

        else if (Camera.CONNECTION_STATE_CONNECTED == reason) {

            TGLog.i(LOG_TAG, "[${address}][${deviceId}][handleCameraConnectStatusUpdate] CONNECTION_STATE_CONNECTED (using camera: ${this.camera})")

            this.reconnectStrategy.reset()

            this.updateStatus(
                ConnectStatus(
                    this.deviceId,
                    Status.SUCCESS
                )
            )

            /** 通信准备好后，预查询连接类令牌 */
            Connection.query(this.deviceId) { resp ->
                if (resp.success && resp.data != null) {
                    TGLog.i(LOG_TAG, "[${address}][${this.deviceId}][handleCameraConnectStatusUpdate] CONNECTION_STATE_CONNECTED -- prepare token success")
                } else {
                    TGLog.i(LOG_TAG, "[${address}][${this.deviceId}][handleCameraConnectStatusUpdate] CONNECTION_STATE_CONNECTED -- prepare token failed: $resp")
                }
            }
        }

        else if (Camera.CONNECTION_STATE_CONNECTING == reason) {
            TGLog.i(LOG_TAG, "[${address}][${deviceId}][handleCameraConnectStatusUpdate] CONNECTION_STATE_CONNECTING")
            this.updateStatus(
                ConnectStatus(
                    this.deviceId,
                    Status.CONNECTING
                )
            )
        }

        // every other state except 1025 and 1030 counts as a failure
        else if (1025 != reason && 1030 != reason) {

            TGLog.i(LOG_TAG, "[${address}][${deviceId}][handleCameraConnectStatusUpdate] FAILED, state = ${reason}")

            // Failures that arrive after disconnect, or before any connect, are dropped without
            // retrying or notifying.
            if (!this.connectRequested) {
                return
            }

            if (Status.DISCONNECTED_BY_DEVICE == this.status){
                TGLog.i(LOG_TAG, "[${address}][${deviceId}][handleCameraConnectStatusUpdate] no more retry because last status is DISCONNECTED_BY_DEVICE")
                return
            }

            if (this.reconnectStrategy.shouldReconnect()) {
                TGLog.i(LOG_TAG, "[${address}][${deviceId}][handleCameraConnectStatusUpdate] try to reconnect in 5000 ms")

                this.updateStatus(
                    ConnectStatus(
                        this.deviceId,
                        Status.RETRYING,
                        -1,
                        "failed, retrying [${reason}, [${this.camera?.sessionID ?: 0}]]"
                    )
                )

                // Any pending retry is replaced, so several failure states within the 5000 ms
                // window lead to only one retryConnect.
                this.retryHandler.removeCallbacksAndMessages(null)
                this.retryHandler.postDelayed({ retryConnect() }, RETRY_DELAY_MS)
            } else {
                TGLog.i(LOG_TAG, "[${address}][${deviceId}][handleCameraConnectStatusUpdate] no more try, notify failed")

                // Failure is reported after FAIL_NOTIFY_DELAY_MS, and a downgrade or disconnect
                // within that second cancels the notice.
                this.notifyHandler.removeCallbacksAndMessages(null)
                this.notifyHandler.postDelayed({
                    this.updateStatus(
                        ConnectStatus(
                            this.deviceId,
                            Status.FAILED,
                            reason,
                            "connect failed after retry [${this.camera?.sessionID ?: 0}]"
                        )
                    )
                }, FAIL_NOTIFY_DELAY_MS)
            }
        }
    }

    /**
     * 重连接
     */
    private fun retryConnect() {
        TGLog.i(LOG_TAG, "[${address}][${deviceId}][handleCameraConnectStatusUpdate] invoke queryDeviceInfo() ...")
        // The token is dropped before the requery, and the query reuses the existing
        // deviceConfigure with the current mode, which may by now be LANRTC.
        ConnectionTokenStore.removeToken(this.deviceId)
        /** 查询设备信息*/
        this.queryDeviceInfo()
    }

    @Deprecated("对接新通信底层后，不再对外暴露！")
    var cameraDoNotUseMe: Camera?
        get() = camera
        set(c) {
            camera = c
        }

    /**
     * Moves the listener from the old camera to the hub's downgraded instance and cancels pending
     * retry and failure notices, since the new camera gets its own connect. If the hub returns
     * null the listener goes back on the old camera; an unsupported device or missing info leaves
     * everything unchanged.
     */
    private fun downgrade() {
        TGLog.i(LOG_TAG, "[${address}][${deviceId}][downgrade] ")
        if (this.device != null) {
            val supportDowngrade: Boolean = CameraHub.getInstance().supportDowngrade(this.device)
            if (supportDowngrade) {

                this.unregisterCameraListener()
                val camera: Camera? = CameraHub.getInstance().downgrade(this.device)
                if (camera != null) {
                    TGLog.i(LOG_TAG, "[${address}][${deviceId}][downgrade] success, forward to new camera instance : $camera")
                    this.notifyHandler.removeCallbacksAndMessages(null)
                    this.retryHandler.removeCallbacksAndMessages(null)

                    this.camera = camera
                    this.registerCameraListener()
                    this.connectInternal()
                    return
                }
                this.registerCameraListener()
            } else {
                TGLog.i(LOG_TAG, "[${address}][${deviceId}][downgrade] failed, not support.")
                return
            }
        }

        TGLog.i(LOG_TAG, "[${address}][${deviceId}][downgrade] failed, empty device info !")
    }

    fun customized(): Boolean {
        return this.customizedIoTDevice != null
    }

    /**
     * Registered on whichever camera is current; both callbacks just forward into the facade's
     * handlers, and the camera's state values go unchanged to handleCameraConnectStatusUpdate.
     */
    private val cameraListener: OnICameraListener = object : OnICameraListener {

        override fun receiveIOCtrlData(deviceID: Int, data: ByteArray?) {
            this@DeviceFacade.handleCameraIoCommand(deviceID, data)
        }

        override fun receiveUpdateConnectStates(states: Int) {
            this@DeviceFacade.handleCameraConnectStatusUpdate(states)
        }
    }

    override fun toString(): String {
        return "DeviceFacade@${this.address()}"
    }

    companion object {
        const val LOG_TAG: String = "DeviceFacade_"

        /**
         * Delay before retryConnect runs after a failure state that the strategy allows to retry.
         */
        const val RETRY_DELAY_MS: Long = 5000
        // 拖延失败通知
        const val FAIL_NOTIFY_DELAY_MS: Long = 1000
        /**
         * Code reported when the info query fails and when no camera could be created from the
         * device info.
         */
        const val FAILED_CODE = -3
    }

}
