/*
 * Drives a device video and voice call screen by exposing call state, definition (quality) state,
 * PTZ dialog flags, a capability flag and toast messages as LiveData. onBind subscribes to device
 * commands, and a 32805 reply supplies the device feature set. deviceConnectStatus records the
 * link status. Full setup happens in initState only once both the connection is SUCCESS and a
 * feature is known, whichever arrives last. Every public call toggle first passes through
 * checkConnected, and per-device quality settings are read lazily from ObjectBox by device uuid.
 */
package com.brirolin.feature.video.call.chat.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.welveto.custom.base.DeviceFeatureSettings
import com.blankj.utilcode.util.StringUtils
import com.ixdevex.icam.core.common.ktx.getResStr
import com.brirolin.ai.iot.core.media.capture.video.CameraId
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.Status
import com.brirolin.feature.video.call.CallAbilityFactory
import com.brirolin.feature.video.call.DeviceAbility
import com.brirolin.feature.video.call.chat.ui.dialog.Definition
import com.brirolin.module.base.ui.architecture.LifecycleViewModel
import com.brirolin.module.device.call.R
import com.brirolin.module.device.feature.DeviceFeature
import com.tg.appcommon.android.TGLog
import com.tg.appcommon.router.TGBusiness
import com.tg.data.bean.DeviceItem
import com.tg.data.bean.DeviceSettingsInfo
import com.tg.data.bean.DeviceSettingsInfo_
import com.tg.data.helper.ObjectBoxHelper
import io.objectbox.query.QueryBuilder
import com.brirolin.feature.video.call.chat.vm.VideoChatCallViewModelKt.isVideoStaredNullFalse
import com.brirolin.feature.video.call.chat.vm.VideoChatCallViewModelKt.isVoiceStaredNullFalse

internal class VideoChartCallViewModel constructor(
    private val device: DeviceItem,
    private val composeViewModel: VideoChatComposeViewModel
) : LifecycleViewModel() {
    /**
     * Guards initState so the one-time setup runs once per bind; onBind clears it so a new bind
     * can initialize again.
     */
    private var stateInitialized: Boolean = false

    /**
     * 设备能力集
     */
    var feature: DeviceFeature? = null
    private val deviceSettingBox by lazy { ObjectBoxHelper.getDeviceSettingsInfo() }
    private val deviceSettingsLazy: Lazy<DeviceSettingsInfo> =
        lazy {
            // Case-sensitive uuid match returning the first row; when the box is null or no row
            // matches, a fresh unsaved DeviceSettingsInfo is used instead.
            deviceSettingBox?.query()?.equal(DeviceSettingsInfo_.uuid, device.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE)?.build()?.findFirst() ?: DeviceSettingsInfo()
        }

    private val callStateData = MutableLiveData(CallState())
    val callState: LiveData<CallState> = callStateData

    /**
     * Starts with the dialog hidden, the current camera channel, selectPosition -1 meaning nothing
     * chosen, and an empty definition list.
     */
    private val definitionStateData = MutableLiveData(DefinitionState(false, getCameraChannel(), -1, arrayListOf()))
    val definitionState: MutableLiveData<DefinitionState> = definitionStateData

    private val ptzDialogOpenData = MutableLiveData(false)
    val ptzDialogState: MutableLiveData<Boolean> = ptzDialogOpenData

    private val videoEnabledData = MutableLiveData(false)
    /**
     * Despite its name, this carries the video capability flag written by updateVideoEnabled.
     */
    val ptzState: MutableLiveData<Boolean> = videoEnabledData

    private val hasFeatureData = MutableLiveData(false)
    val hasFeature: MutableLiveData<Boolean> = hasFeatureData

    private val toastData = MutableLiveData<String>()
    val toast: LiveData<String> = toastData

    /**
     * Stays NONE until the first connection report, so every click guarded by checkConnected is
     * rejected before then.
     */
    private var connectStatus: Status = Status.NONE

    override fun onBind() {
        stateInitialized = false
        observeDeviceCommand()
    }

    /**
     * 切换摄像头
     */
    fun cameraClick() {
        if (!checkConnected()) return
        callStateData.value?.let {
            // Switching is ignored without any toast while video is not started; otherwise front
            // and back simply swap.
            if (it.isVideoStarted) {
                callStateData.value =
                    it.copy(cameraId = if (it.cameraId == CameraId.FACING_FRONT) CameraId.FACING_BACK else CameraId.FACING_FRONT)
            }
        }
    }

    /**
     * 选中清晰度
     */
    fun setDefinitionSelectClick(position: Int) {
        if (!checkConnected()) return
        val index = definitionStateData.value?.selectPosition
        if (position != index) {
            definitionStateData.value?.definitions?.let {
                // Reselecting the current position does nothing, and so does an out-of-range one:
                // with two definitions, position 2 falls outside 0..1 and is ignored.
                if (position in it.indices && it[position] != null) {
                    definitionStateData.value = definitionStateData.value?.copy(selectPosition = position)
                }
            }
        }
    }

    /**
     * 切换清晰度（切换设备摄像头后需要切换清晰度）
     */
    fun switchDeviceCamera() {
        // The channel is refreshed first so the later quality lookup by channel sees the new
        // camera; the selection then resets to the code 1 entry.
        definitionStateData.value = definitionStateData.value?.copy(channel = getCameraChannel())
        selectDefaultDefinition()
    }

    /**
     * 视频通话按钮
     */
    fun videoCallClick() {
        if (!checkConnected()) return
        // Acts as a toggle on the current video state; a null state counts as not started and
        // therefore starts video.
        if (isVideoStaredNullFalse(callStateData.value)) {
            stopVideo()
        } else {
            startVideo()
        }
    }

    /**
     * 语音通话按钮
     */
    fun voiceCallClick() {
        if (!checkConnected()) return
        if (isVoiceStaredNullFalse(callStateData.value)) stopVoice() else startVoice()
    }

    /**
     * 视频采集器初始化完成回调
     */
    fun videoCaptorInitialPrepared(size: Pair<Int, Int>) {
    }

    /**
     * 麦克风初始化，读取权限状态回调
     */
    fun voiceCaptorStatus(ret: Ret) {
        // Only failures surface, using the message carried in the Ret.
        if (!ret.success) {
            toastData.value = ret.message
        }
    }

    /**
     * 视频采集器运行错误监听
     */
    fun videoCaptorError(errorCode: Int, msg: String) {
        // postValue instead of value lets this be delivered from a non-main thread.
        toastData.postValue(msg)
    }

    /**
     * 设备连接状态监听
     */
    fun deviceConnectStatus(status: ConnectStatus) {
        TGLog.e("VideoChatCall", "连接状态 ${status.status}")
        connectStatus = status.status
        // Any other status is only recorded; existing call state is not torn down here.
        if (status.status == Status.SUCCESS) {
            initState()
        }
    }


    /**
     * 未获取到视频播放权限
     */
    fun videoCaptorPermissionDenied() {
        toastData.value = StringUtils.getString(R.string.audio_permission_deny)
    }

    /**
     * 未获取到音频播放权限
     */
    fun voiceCaptorPermissionDenied() {
        toastData.value = StringUtils.getString(R.string.audio_permission_deny)
    }

    /**
     * 开启视频通话
     */
    private fun startVideo() {
        // The silent check avoids a second offline toast, since the public click already showed
        // one.
        if (!checkConnected(false)) return
        // Without video capability, or when already started, the state is left unchanged.
        if (getAbility().videoPlayEnable && !isVideoStaredNullFalse(callStateData.value)) {
            callStateData.value = callStateData.value?.copy(videoState = DeviceCallState.Started)
        }
    }

    /**
     * 关闭视频通话
     */
    private fun stopVideo() {
        if (!checkConnected(false)) return
        if (getAbility().videoPlayEnable && isVideoStaredNullFalse(callStateData.value)) {
            callStateData.value = callStateData.value?.copy(videoState = DeviceCallState.Stopped)
        }
    }

    /**
     * 开启语音通话
     */
    private fun startVoice() {
        if (!checkConnected(false)) return
        if (getAbility().voicePlayEnable && !isVoiceStaredNullFalse(callStateData.value)) {
            callStateData.value = callStateData.value?.copy(voiceState = DeviceCallState.Started)
        }
    }

    /**
     * 关闭语音通话
     */
    private fun stopVoice() {
        if (!checkConnected(false)) return
        if (getAbility().voicePlayEnable && isVoiceStaredNullFalse(callStateData.value)) {
            callStateData.value = callStateData.value?.copy(voiceState = DeviceCallState.Stopped)
        }
    }

    /**
     * 检查连接
     */
    private fun checkConnected(showError: Boolean = true): Boolean {
        // When showError is false the caller gets only the false result, with no toast.
        if (connectStatus != Status.SUCCESS) {
            if (showError) {
                toastData.value = getResStr(R.string.live_offline)
            }
            return false
        }
        return true
    }

    /**
     * 初始化状态
     */
    private fun initState() {
        val needInit = !stateInitialized
        val connected = checkConnected(false)
        val featureReady = feature != null
        TGLog.e("VideoChatCall", "初始化状态 $needInit，$connected,$featureReady")
        // Called from both the connect callback and the feature reply, so setup runs on whichever
        // of the two completes last. The definition list must be built before
        // selectDefaultDefinition, which looks codes up in it.
        if (needInit && connected && featureReady) {
            initDefinitionList()
            updateVideoEnabled()
            initCallState()
            selectDefaultDefinition()
            stateInitialized = true
        }
    }

    /**
     * 更新视频能力状态
     */
    private fun updateVideoEnabled() {
        videoEnabledData.value = getAbility().videoPlayEnable
    }

    /**
     * 初始化呼叫状态
     */
    private fun initCallState() {
        // Each supported channel starts as Started and each unsupported one as Nonsupport. The
        // camera is reset to front, and the codec and capture size are copied from the feature.
        if (getAbility().playEnable && feature != null) {
            val state = callStateData.value?.copy(
                videoState = if (getAbility().videoPlayEnable) DeviceCallState.Started else DeviceCallState.Nonsupport,
                voiceState = if (getAbility().voicePlayEnable) DeviceCallState.Started else DeviceCallState.Nonsupport,
                cameraId = CameraId.FACING_FRONT,
                codecType = feature!!.codecType.toCodecType(),
                captureWidth = feature!!.captureWidth,
                captureHeight = feature!!.captureHeight
            )
            TGLog.e("VideoChatCall", "初始化连接状态 ${callStateData.value}")
            callStateData.value = state
        }
    }

    /**
     * 初始化清晰度列表
     */
    private fun initDefinitionList() {
        // When transport is not persistent the list stays empty. In that case the default
        // selection lookup returns -1 and nothing is selected.
        if (composeViewModel.mediaSourceViewModel.videoTransportPersistent) {
            definitionStateData.value = definitionStateData.value?.copy(
                definitions = arrayListOf<Definition>().run {
                    add(Definition(1, getResStr(R.string.full_high_definition)))
                    add(Definition(5, getResStr(R.string.high_definition)))
                    this
                })
        }
    }

    /**
     * 摄像头机位
     */
    private fun getCameraChannel(): Int {
        // A negative parameter from the app module falls back to channel 0; zero and above are
        // used as given.
        return TGBusiness.getAppModule().getSwitchCameraParam(device).takeIf { it >= 0 }?.toInt() ?: 0
    }

    /**
     * 监听媒体数据
     */
    private fun observeDeviceCommand() {
        composeViewModel.mediaSourceViewModel.run {
            onReceiveDeviceCommand.observe(this@VideoChartCallViewModel) {
                // 32805：设备能力集应答
                if (it.first == 32805) {
                    val resp = JSON.parseObject<DeviceFeatureSettings.DeviceFeatureSettingsResp>(it.second, DeviceFeatureSettings.DeviceFeatureSettingsResp::class.java)
                    feature = DeviceFeature.newDeviceFeature(resp)
                    TGLog.i("VideoChatCall", "设备属性获取完成 $feature")
                    // The save is attempted even when newDeviceFeature returned null.
                    TGBusiness.getAppModule().saveDeviceFeature(feature)
                    if (feature != null) {
                        hasFeatureData.value = true
                        device?.run {
                            // Tags already set on the device are kept; only zero values are filled
                            // from the feature, and a null tag still yields 0.
                            if (this.sdFullTag == 0) {
                                this.sdFullTag = feature?.sdFullTag ?: 0
                            }
                            if (this.hdFullTag == 0) {
                                this.hdFullTag = feature?.hdFullTag ?: 0
                            }
                        }
                    }
                    // Runs whether or not a feature was produced; initState itself refuses to
                    // proceed without one.
                    initState()
                }
            }
        }
    }

    fun definitionClick() {
        definitionStateData.value = definitionStateData.value?.copy(isDialogShowing = true)
    }

    fun definitionDialogDismiss() {
        definitionStateData.value = definitionStateData.value?.copy(isDialogShowing = false)
    }

    fun ptzClick() {
        ptzDialogOpenData.value = true
    }

    fun ptzCloseClick() {
        ptzDialogOpenData.value = false
    }

    private fun String.toCodecType(): CodecType {
        // Only the exact lowercase string "mjpg" selects MJPEG; every other value, including an
        // empty one, maps to AVC.
        return if (this == "mjpg") CodecType.MJPEG else CodecType.AVC
    }

    private fun getCurrentQuality(): Int {
        // Channel 0 or below reads the first quality field, any other channel reads quality2;
        // setCurrentQuality uses the same split.
        return if ((definitionStateData.value?.channel
                ?: 0) <= 0
        ) deviceSettings.getQuality() else deviceSettings.quality2
    }

    /**
     * Uses the same channel split as getCurrentQuality, then stores the whole settings object back
     * into the box when the box exists.
     */
    private fun setCurrentQuality(quality: Int) {
        if ((definitionStateData.value?.channel ?: 0) <= 0) {
            deviceSettings.setQuality(quality)
        } else {
            deviceSettings.quality2 = quality
        }
        deviceSettingBox?.put(deviceSettings)
    }

    /**
     * 查找清晰度标识在列表中的位置，未找到时为 -1
     */
    private fun findDefinitionIndex(code: Int): Int? {
        // indexOfFirst yields -1 for a missing code, and the result is null when there is no state
        // or list.
        return definitionStateData.value?.definitions?.indexOfFirst { it.code == code }
    }

    private fun selectDefaultDefinition() {
        // A null result leaves the selection untouched; a -1 result is written as the selection.
        findDefinitionIndexFor(1)?.let {
            definitionStateData.value = definitionStateData.value?.copy(selectPosition = it)
        }
    }

    private fun findDefinitionIndexFor(codeLevel: Int): Int? {
        // Levels of 1 or less look up code 1 and every higher level looks up code 5; for example,
        // level 3 searches for code 5.
        return if (codeLevel <= 1) {
            findDefinitionIndex(1)
        } else findDefinitionIndex(5)
    }

    /**
     * Builds a new ability from the device and current feature on every call; before a feature
     * arrives, a default DeviceAbility is returned.
     */
    private fun getAbility(): DeviceAbility {
        return feature?.let {
            CallAbilityFactory.create(device, it)
        } ?: DeviceAbility()
    }

    /**
     * The first read triggers the lazy database query, and later reads reuse that same object.
     */
    private val deviceSettings: DeviceSettingsInfo
        get() = deviceSettingsLazy.value

}
