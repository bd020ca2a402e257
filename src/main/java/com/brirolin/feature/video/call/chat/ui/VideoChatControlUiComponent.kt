/*
 * Runs the bottom call controls and local camera and microphone capture for a call with one
 * device. On bind it wires click listeners that forward to view-model actions. It also observes
 * the view model's LiveData (call state, definition, PTZ, toast, connection) to update views, show
 * or dismiss dialogs and start or stop capture. A lazily built DeviceFacade reports connection
 * changes back to the view model and, on success, restarts any capture already running. setupCall
 * builds the MediaCaptor and asks for camera or microphone permission before capture starts;
 * unbinding disconnects the facade and then stops capture.
 */
package com.brirolin.feature.video.call.chat.ui

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.zaldefen.view.PtzView
import com.brirolin.ai.iot.core.media.capture.video.CameraId
import com.brirolin.ai.iot.core.media.capture.video.CaptureObserver
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureConfigure
import com.brirolin.ai.iot.core.media.capture.video.VideoFrame
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.visible
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.device.talk.Transform
import com.brirolin.core.media.captor.MediaCaptor
import com.brirolin.core.media.render.AudioMode
import com.brirolin.feature.video.call.chat.stopCaptureAudioIfNeed
import com.brirolin.feature.video.call.chat.stopCaptureVideoIfNeed
import com.brirolin.feature.video.call.chat.startCaptureAudioIfNeed
import com.brirolin.feature.video.call.chat.startCaptureVideoIfNeed
import com.brirolin.feature.video.call.chat.ui.dialog.DefinitionBottomDialogFragment
import com.brirolin.feature.video.call.chat.ui.dialog.PtzBottomDialog
import com.brirolin.feature.video.call.chat.ui.dialog.SoundBottomDialog
import com.brirolin.feature.video.call.chat.vm.CallState
import com.brirolin.feature.video.call.chat.vm.DeviceCallState
import com.brirolin.feature.video.call.chat.vm.VideoChatComposeViewModel
import com.brirolin.module.base.ui.architecture.LifecycleUiComponent
import com.brirolin.module.device.call.R
import com.brirolin.module.device.call.databinding.BrirolinActivityDeviceCallBinding
import com.brirolin.soundtouch.SoundTouchMgr
import com.tg.app.camera.Camera
import com.tg.app.camera.CameraCMDHelper
import com.tg.appcommon.android.LanguageUtils
import com.tg.appcommon.android.TGLog
import com.tg.appcommon.router.TGBusiness
import com.tg.data.bean.DeviceItem
import com.tg.data.helper.DeviceItemHelper

/**
 * A callTimeout of -1 hides the ringing layout; isTumble switches the bottom area to the tumble
 * layout; extraMap is only passed through to openMessagePlay.
 */
class VideoChatControlUiComponent(
    private val activity: Activity,
    private val device: DeviceItem,
    private val callTimeout: Long,
    private val binding: BrirolinActivityDeviceCallBinding,
    private val vm: VideoChatComposeViewModel,
    private val isTumble: Boolean,
    private val extraMap: String,
) : LifecycleUiComponent(activity) {


    /**
     * Stays false until the first successful connection reaches recoverMediaCaptor; after that,
     * each later successful connection restarts audio capture if it is running.
     */
    private var audioStarted = false
    /**
     * Last configure built by startVideoCapture, kept so recoverMediaCaptor can restart video with
     * the same settings.
     */
    private var videoConfigure: VideoCaptureConfigure? = null
    /**
     * Camera of the current MediaCaptor. setupCall compares it by reference, so a new CameraId
     * instance rebuilds the captor even if it is equal in value.
     */
    private var cameraId: CameraId? = null

    /**
     * Null until setupCall runs while connected; the start and stop helpers do nothing while it is
     * null, though they still update the views.
     */
    private var mediaCaptor: MediaCaptor? = null
    /**
     * Built on first use. A selection reports only its position to the view model, and dismissal
     * is reported through definitionDialogDismiss.
     */
    private val definitionDialog by lazy {
        val dialog = DefinitionBottomDialogFragment { _, _, position ->
            vm.callViewModel.setDefinitionSelectClick(position)
        }
        dialog.onDisappear = {
            vm.callViewModel.definitionDialogDismiss()
        }
        return@lazy dialog
    }
    /**
     * Starts on original voice. transform reads isOriginalVoice for every audio buffer, so this
     * flag alone decides whether outgoing audio is pitch-shifted.
     */
    private val soundDialog: SoundBottomDialog by lazy {
        SoundBottomDialog { view ->
            onSoundSelected(view)
        }.apply {
            isOriginalVoice = true
        }
    }
    /**
     * Each PTZ touch command is dropped, with an offline toast, while the device is not connected.
     * Otherwise it goes to the camera with switchCameraValue as the second argument.
     */
    private val ptzDialog: PtzBottomDialog by lazy {
        val dialog = PtzBottomDialog()
        dialog.onPtzControlTouchListener = object : PtzView.OnPtzControlTouchListener {
            override fun onLongCmd(cmd: Int) {
                if (!checkDeviceConnect()) {
                    return
                }
                camera.sendPTZCMD(cmd, switchCameraValue)
            }

            override fun onShortCmd(cmd: Int) {
                if (!checkDeviceConnect()) {
                    return
                }
                camera.sendPTZCMDShort(cmd, switchCameraValue)
            }

            override fun onStopCmd() {
                if (!checkDeviceConnect()) {
                    return
                }
                // Stopping reuses the long-command path with command 0.
                camera.sendPTZCMD(0, switchCameraValue)
            }
        }
        dialog.onDisappear = {
            vm.callViewModel.ptzCloseClick()
        }
        return@lazy dialog
    }
    /**
     * Taken from the view model on first use by the PTZ dialog or cmdHelper.
     */
    private val camera: Camera by lazy {
        vm.camera()
    }

    private val cmdHelper: CameraCMDHelper by lazy {
        CameraCMDHelper(camera)
    }

    /**
     * Lazy, so the same instance is registered by deviceFacade and later unregistered in
     * disconnectDevice.
     */
    private val connectStatusConsumer: Consumer<ConnectStatus> by lazy {
        Consumer {
            val vm = this.vm.callViewModel
            vm.deviceConnectStatus(it)
            if (it.status == Status.SUCCESS) {
                recoverMediaCaptor()
            }
        }
    }
    /**
     * Building the facade registers the status consumer, so whichever call first touches
     * deviceFacade (a connection check, connect, createMediaCaptor or disconnectDevice) starts
     * observation.
     */
    private val deviceFacade: DeviceFacade by lazy {
        val df = DeviceFacade(device.uuid)
        df.observeConnectStatus(connectStatusConsumer)
        return@lazy df
    }
    /**
     * Defaults applied by createVideoConfigure; AVC capture overrides all three with -1.
     */
    private val frameRate = 15
    private val bitrate = 512
    private val keyFrameIntervalSec = 50

    /**
     * Recomputed on every access. A negative setting becomes 0; otherwise it is truncated, e.g.
     * 1.7f gives 1.
     */
    private val switchCameraValue: Int
        get() {
            val sw = TGBusiness.getAppModule().getSwitchCameraParam(device)
            return if (sw < 0.0f) {
                0
            } else sw.toInt()
        }

    /**
     * Pitch-shifts the outgoing audio unless the original voice is selected.
     */
    private var transform: Transform = object : com.brirolin.core.device.talk.Transform() {
        // Called per PCM buffer. The voice flag is checked each time, so a choice made in the
        // sound dialog applies to the next buffer without rebuilding the captor.
        override fun emit(pcmDataInput: ByteArray) {
            if (soundDialog.isOriginalVoice) {
                super.output(pcmDataInput)
            } else {
                super.output(SoundTouchMgr.getInstance().transform(-5f, pcmDataInput))
            }
        }
    }

    /**
     * Labels are shown first, then listeners and observers are attached. Observers are bound to
     * this component's lifecycle.
     */
    override fun onComponentBind() {
        showControlIcons()

        TGLog.i(TAG, "[onComponentBind] ")

        binding.let {
            it.bottomAnsweredLayoutHangup.setOnClickListener { view -> onAnsweredHangupClick(view) }
            it.bottomTumbleBtnCancel.setOnClickListener { view -> onTumbleCancelClick(view) }
            it.bottomTumbleBtn.setOnClickListener { view -> onTumbleClick(view) }
            it.bottomRingingLayoutHangupBtn.setOnClickListener { view -> onHangupClick(view) }
            it.bottomRingingLayoutAnswerBtn.setOnClickListener { view -> onAnswerClick(view) }
            it.bottomRingingSelectSoundBtn.setOnClickListener { view -> onSoundSelectClick(view) }

            // Voice selection is only offered for doorbell devices.
            if (DeviceItemHelper.isDoorBell(device)) {
                it.bottomRingingSelectSoundBtn.visible()
                it.bottomRingingSelectSoundTv.visible()
            } else {
                it.bottomRingingSelectSoundBtn.gone()
                it.bottomRingingSelectSoundTv.gone()
            }

            // Tumble mode replaces the ringing and answered layouts. Passive doorbell or lock bell
            // devices also lose the tumble button, leaving only cancel.
            if (isTumble) {
                it.bottomRingingLayout.gone()
                it.bottomAnsweredLayout.gone()
                it.bottomTumbleLayout.visible()
                it.tvTumbleDeviceName.text = device.name
                if (DeviceItemHelper.isPassiveDoorBellDevice(device) ||
                    DeviceItemHelper.isPassiveLockBell(device)
                ) {
                    it.bottomTumbleBtn.gone()
                }
            }

            // With callTimeout -1 the ringing layout is hidden, even if tumble mode has already
            // changed the layouts.
            if (callTimeout == -1L) {
                it.bottomRingingLayout.gone()
            }

            // Once answered, the ringing layout and cover go away; the answered layout appears
            // only outside tumble mode.
            vm.responseViewModel.onVideoChatAnswered.observe(this) { _ ->
                binding.bottomRingingLayout.gone()
                if (!isTumble) {
                    binding.bottomAnsweredLayout.visible()
                }
                binding.coverPlaceholder.gone()
            }

            /** 视频通话操作
             * @see [startVideoCapture]
             * @see [stopVideoCapture]
             * @see [startAudioCapture]
             * @see [stopAudioCapture]
             */
            it.voiceCall.setOnClickListener { view -> onVoiceCallClick(view) }
            it.videoCall.setOnClickListener { view -> onVideoCallClick(view) }
            it.cameraState.setOnClickListener { view -> onCameraClick(view) }
            // Every call-state emission goes through setupCall, which ignores states silently
            // while the device is disconnected.
            vm.callViewModel.callState.observe(this) { state ->
                setupCall(state)
            }

            /**
             * 画质选择
             */
            it.definitionState.setOnClickListener { view -> onDefinitionClick(view) }
            // Captured by the observer below. It starts at -1 so the first valid selection is
            // always sent. For example, after position 2 is sent, an emission that only toggles
            // the dialog still has position 2 and returns early. While offline the value is not
            // updated, so the same position is retried on the next emission.
            var lastSelectPosition = -1
            vm.callViewModel.definitionState.observe(this) { state ->
                if (state.isDialogShowing) {
                    definitionDialog.show(activity as AppCompatActivity)
                    definitionDialog.definitionList = state.definitions
                    definitionDialog.selectedPosition = state.selectPosition
                } else {
                    definitionDialog.dismiss()
                }

                // The definition button is hidden when nothing is selected or there is at most one
                // choice, e.g. a list of size 1.
                if (state.selectPosition < 0 || state.definitions.size <= 1) {
                    it.definitionState.gone()
                    return@observe
                }
                if (state.selectPosition == lastSelectPosition) {
                    return@observe
                }
                it.definitionState.visible()
                it.definition.text = state.selectDefinition.name

                if (!checkDeviceConnect(false)) {
                    return@observe
                }
                // The stream command is sent only while connected, without a toast.
                cmdHelper.setStreamCtrlCMD(state.channel, state.selectDefinition.code)
                lastSelectPosition = state.selectPosition
            }

            /** 云台操作
             */
            it.ptz.setOnClickListener { view -> onPtzClick(view) }
            vm.callViewModel.ptzState.observe(this) { state ->
                it.ptz.visibility = if (state) View.VISIBLE else View.GONE
            }
            vm.callViewModel.ptzDialogState.observe(this) { state ->
                if (state) {
                    ptzDialog.show(activity as AppCompatActivity)
                } else {
                    ptzDialog.dismiss()
                }
            }

            vm.callViewModel.toast.observe(this) { message ->
                ToastUtils.showShort(message)
            }

            // Connecting starts only on a true value; false is ignored here.
            vm.mediaSourceViewModel.onDeviceConnected.observe(this) { connected ->
                if (connected) {
                    TGLog.e(TAG, "开始连接")
                    deviceFacade.connect()
                }
            }
        }
    }

    /**
     * The facade is disconnected and its observer removed first, then both captures are stopped.
     */
    override fun onComponentUnbind() {
        super.onComponentUnbind()

        disconnectDevice()
        releaseMediaCaptor()
    }

    /**
     * The video views are updated from the state even when no captor exists yet.
     */
    private fun stopVideoCapture(state: CallState) {
        mediaCaptor?.apply {
            stopCaptureVideoIfNeed(this)
        }
        updateVideoState(state)
        TGLog.e(TAG, "视频采集停止")
    }

    private fun stopAudioCapture() {
        mediaCaptor?.apply {
            stopCaptureAudioIfNeed(this)
        }
        updateVoiceState(DeviceCallState.Stopped)
        TGLog.e(TAG, "音频采集停止")
    }

    /**
     * The configure is stored before starting so recoverMediaCaptor can reuse it; the non-null
     * assertion relies on this assignment.
     */
    private fun startVideoCapture(state: CallState) {
        videoConfigure = createVideoConfigure(state)
        mediaCaptor?.apply {
            startCaptureVideoIfNeed(this, videoConfigure!!)
        }
        updateVideoState(state)
        TGLog.e(TAG, "视频采集启动")
    }

    private fun startAudioCapture() {
        mediaCaptor?.apply {
            startCaptureAudioIfNeed(this)
        }
        updateVoiceState(DeviceCallState.Started)
        TGLog.e(TAG, "音频采集启动")
    }

    /**
     * Called on every successful connect. Video is restarted only if it is capturing and has a
     * configure. Audio is restarted only if it is capturing and a previous success already set
     * audioStarted.
     */
    private fun recoverMediaCaptor() {
        val mediaCaptor = mediaCaptor ?: return
        if (mediaCaptor.videoCapturing && videoConfigure != null) {
            // Restart the running video capture after the device connects
            TGLog.d(TAG, "[recoverMediaCaptorBecauseConnected] 2")
            mediaCaptor.stopCaptureVideo()
            mediaCaptor.startCaptureVideo(videoConfigure!!)
        }
        if (mediaCaptor.audioCapturing && audioStarted) {
            TGLog.d(TAG, "[recoverMediaCaptorBecauseConnected] 1")
            mediaCaptor.stopCaptureAudio()
            mediaCaptor.startCaptureAudio()
        }
        // This is set after the checks, so the first successful connection never restarts audio.
        audioStarted = true
    }

    /**
     * Started brings the preview container to the front so it draws above its siblings. Stopped
     * keeps the toggle visible but hides the preview. Nonsupport hides all three.
     */
    private fun updateVideoState(state: CallState) {
        when (state.videoState) {
            DeviceCallState.Started -> {
                binding.videoCall.visible()
                binding.cameraState.visible()
                binding.cameraContainer.visible()
                binding.cameraContainer.bringToFront()
                binding.videoCallIcon.setImageResource(R.drawable.ic_camera_stared)
                binding.videoCallText.setText(R.string.video_call_btn_on_state_title)
            }

            DeviceCallState.Stopped -> {
                binding.videoCall.visible()
                binding.cameraState.gone()
                binding.cameraContainer.gone()
                binding.videoCallIcon.setImageResource(R.drawable.ic_camera_closed)
                binding.videoCallText.setText(R.string.video_call_btn_off_state_title)
            }

            DeviceCallState.Nonsupport -> {
                binding.videoCall.gone()
                binding.cameraState.gone()
                binding.cameraContainer.gone()
            }

            else -> {
            }
        }
    }

    /**
     * Video starts only inside the grant callback, which can arrive after this method returns. A
     * denial is reported to the view model instead.
     */
    private fun requestCameraPermission(state: CallState) {
        XXPermissions.with(activity).permission("android.permission.CAMERA")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    TGLog.i(TAG, "[requestMicrophonePermission] onGranted")
                    startVideoCapture(state)
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    TGLog.i(TAG, "[requestMicrophonePermission] onDenied")
                    vm.callViewModel.videoCaptorPermissionDenied()
                }
            })
    }

    /**
     * Defaults to showing the offline toast; observers pass false to check silently.
     */
    private fun checkDeviceConnect(showToast: Boolean = true): Boolean {
        val connected = deviceFacade.connected()
        if (showToast && !connected) {
            ToastUtils.showShort(R.string.live_offline)
        }
        return connected
    }

    /**
     * Audio starts only once the permission is granted; a denial goes to the view model.
     */
    private fun requestRecordPermission() {
        XXPermissions.with(activity).permission("android.permission.RECORD_AUDIO")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    TGLog.i(TAG, "[requestMicrophonePermission] onGranted")
                    startAudioCapture()
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    TGLog.i(TAG, "[requestMicrophonePermission] onDenied")
                    vm.callViewModel.voiceCaptorPermissionDenied()
                }
            })
    }

    /**
     * Only Started and Stopped change the microphone icon and text. Nonsupport hides the voice
     * button, and other states leave the views unchanged.
     */
    private fun updateVoiceState(state: DeviceCallState) {
        when (state) {
            DeviceCallState.Started -> {
                binding.voiceCall.visible()
                binding.bottomAnsweredLayoutMicrophoneIv.setImageResource(R.drawable.ic_brirolin_global_icon_microphone_white)
                binding.bottomAnsweredLayoutMicrophoneTv.setText(R.string.doorlock_call_mic_on)
            }

            DeviceCallState.Stopped -> {
                binding.voiceCall.visible()
                binding.bottomAnsweredLayoutMicrophoneIv.setImageResource(R.drawable.ic_brirolin_global_icon_microphone_off_white)
                binding.bottomAnsweredLayoutMicrophoneTv.setText(R.string.doorlock_call_mic_off)
            }

            DeviceCallState.Nonsupport -> {
                binding.voiceCall.gone()
            }

            else -> {
            }
        }
    }

    /**
     * For a non-AVC codec the result carries 15, 512 and 50. For AVC all three are set to -1,
     * whatever the defaults are.
     */
    private fun createVideoConfigure(state: CallState): VideoCaptureConfigure {
        val configure =
            VideoCaptureConfigure(state.cameraId, state.captureWidth, state.captureHeight)
        configure.frameRate = frameRate
        configure.bitrate = bitrate
        configure.keyFrameIntervalSec = keyFrameIntervalSec
        if (state.codecType == CodecType.AVC) {
            configure.frameRate = -1
            configure.bitrate = -1
            configure.keyFrameIntervalSec = -1
        }
        return configure
    }

    /**
     * Binds the captor to deviceFacade. It attaches a full-size, centered preview to
     * cameraContainer and forwards the first frame size, capture errors and audio status to the
     * view model. It also sets communication audio mode and the pitch transform.
     */
    private fun createMediaCaptor(codec: CodecType): MediaCaptor {
        val captor = MediaCaptor(deviceFacade, context.applicationContext, codec)
        val camera = captor.videoCaptor
        // Mirror the front camera preview
        camera.setMirrorOnFront(true)
        val layoutParams: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        camera.attachPreview(binding.cameraContainer, layoutParams)
        camera.setVideoCaptureListener(object : CaptureObserver {
            override fun onPrepared(frame: VideoFrame) {}
            override fun onInitialFramePrepared(size: Pair<Int, Int>) {
                vm.callViewModel.videoCaptorInitialPrepared(size)
            }

            override fun onError(code: Int, message: String) {
                vm.callViewModel.videoCaptorError(code, message)
            }
        })

        captor.audioCaptor.setMode(AudioMode.MODE_IN_COMMUNICATION)
        captor.audioCaptor.observeStatus {
            onVoiceCaptorStatus(it)
        }
        captor.audioCaptor.setTransform(transform)
        return captor
    }

    /**
     * Both captures are stopped, but the reference is kept; setupCall replaces it when the camera
     * changes.
     */
    private fun releaseMediaCaptor() {
        TGLog.d(TAG, "[releaseMediaCaptor] ")
        mediaCaptor?.apply {
            stopCaptureVideoIfNeed(this)
        }
        mediaCaptor?.apply {
            stopCaptureAudioIfNeed(this)
        }
    }

    /**
     * Ignored while offline. On a camera change the old captor is stopped and replaced, and the
     * audio sample rate is set for this device. Then each of video and voice is started through a
     * permission request, stopped, or shown as unsupported.
     */
    private fun setupCall(state: CallState) {
        if (!checkDeviceConnect(false)) {
            return
        }
        val cameraIdChanged = this.cameraId !== state.cameraId
        TGLog.i(TAG, "[setupCall] state = $state cameraIdChanged = $cameraIdChanged isMediaCaptorChange = $cameraIdChanged")
        if (cameraIdChanged) {
            releaseMediaCaptor()
            mediaCaptor = createMediaCaptor(state.codecType)
            mediaCaptor?.audioCaptor?.setSampleRate(
                TGBusiness.getAppModule().getAudioFmtSample(device?.uuid),
            )
            this.cameraId = state.cameraId
        }
        // Covers a first state whose cameraId is null: null !== null is false, so no captor was
        // built above.
        if (mediaCaptor == null) {
            mediaCaptor = createMediaCaptor(state.codecType)
        }
        // Any video state other than Started or Stopped only updates the views.
        when (state.videoState) {
            DeviceCallState.Started -> {
                requestCameraPermission(state)
            }

            DeviceCallState.Stopped -> {
                stopVideoCapture(state)
            }

            else -> {
                updateVideoState(state)
                TGLog.e(TAG, "视频采集不支持")
            }
        }

        // Any voice state other than Started or Stopped is shown as Nonsupport.
        when (state.voiceState) {
            DeviceCallState.Started -> {
                requestRecordPermission()
            }

            DeviceCallState.Stopped -> {
                stopAudioCapture()
            }

            else -> {
                updateVoiceState(DeviceCallState.Nonsupport)
                TGLog.e(TAG, "音频采集不支持")
            }
        }
    }

    /**
     * The same consumer instance registered in deviceFacade is removed here.
     */
    private fun disconnectDevice() {
        deviceFacade.disconnect()
        deviceFacade.unObserveConnectStatus(connectStatusConsumer)
    }

    /**
     * Icons are always shown; their text labels only appear when the app language is simplified
     * Chinese.
     */
    private fun showControlIcons() {
        binding.switchCameraIv.visible()
        binding.bottomAnsweredLayoutMicrophoneIv.visible()
        binding.videoCallIcon.visible()
        binding.cameraIcon.visible()
        binding.ptzIcon.visible()
        binding.definition.visible()
        binding.switchCameraIv.visible()
        binding.answeredLayoutRightIv.visible()
        binding.screenshotIv.visible()

        if (LanguageUtils.isSimChinese(activity)) {
            binding.switchCameraTv.visible()
            binding.bottomAnsweredLayoutMicrophoneTv.visible()
            binding.videoCallText.visible()
            binding.cameraText.visible()
            binding.ptzText.visible()
            binding.definitionText.visible()
            binding.switchCameraTv.visible()
            binding.answeredLayoutRightTv.visible()
            binding.screenshotTv.visible()
        }
    }

    /// =============================================================== Listener ===============================================================
    private fun onAnsweredHangupClick(view: View) {
        // Hanging up after answering, cancelling in tumble mode and hanging up while ringing all
        // end in responseViewModel.hangup.
        vm.responseViewModel.hangup()
    }

    private fun onCameraClick(view: View) {
        vm.callViewModel.cameraClick()
    }

    private fun onVideoCallClick(view: View) {
        vm.callViewModel.videoCallClick()
    }

    private fun onVoiceCallClick(view: View) {
        vm.callViewModel.voiceCallClick()
    }

    private fun onTumbleCancelClick(view: View) {
        vm.responseViewModel.hangup()
    }

    /**
     * Opens message playback for this device with extraMap, then hangs up the call.
     */
    private fun onTumbleClick(view: View) {
        TGBusiness.getAppModule().openMessagePlay(activity, 11, device, extraMap)
        vm.responseViewModel.hangup()
    }

    private fun onHangupClick(view: View) {
        vm.responseViewModel.hangup()
    }

    /**
     * Answering goes through queryBeforeAnswer rather than answering directly.
     */
    private fun onAnswerClick(view: View) {
        vm.responseViewModel.queryBeforeAnswer()
    }

    private fun onSoundSelectClick(view: View) {
        soundDialog.showTipDialog(activity)
    }

    /**
     * Male and original voice set the flag read by transform and update the label; cancel only
     * closes the dialog and keeps the current choice.
     */
    private fun onSoundSelected(view: View) {
        when (view.id) {
            R.id.male_voice -> {
                soundDialog.isOriginalVoice = false
                soundDialog.dismiss()
                binding.bottomRingingSelectSoundTv.setText(R.string.male_voice)
            }

            R.id.original_voice -> {
                soundDialog.isOriginalVoice = true
                soundDialog.dismiss()
                binding.bottomRingingSelectSoundTv.setText(R.string.original_voice)
            }

            R.id.voice_cancel -> soundDialog.dismiss()
        }
    }

    private fun onDefinitionClick(view: View) {
        vm.callViewModel.definitionClick()
    }

    private fun onPtzClick(view: View) {
        vm.callViewModel.ptzClick()
    }

    /**
     * The audio captor's status is passed to the view model unchanged.
     */
    private fun onVoiceCaptorStatus(ret: Ret) {
        vm.callViewModel.voiceCaptorStatus(ret)
    }

    companion object {
        const val TAG = "VideoChatCall"
    }

}
