/*
 * Coordinates one video chat screen for a device. It creates the media-source, decoration,
 * counting, response and call view models, passing the same media-source and counting instances to
 * the ones that take them, and binds them all in onBind. It then observes their LiveData events
 * and turns them into screen-level outputs: a tip string id, an immediate or delayed finish
 * request, a background-notification flag and a cover-load signal. Most ending events take the
 * same path of a tip followed by a delayed finish. One main-thread handler is shared by the
 * cover-load timer and by the answer and render observers, which all call clear on it.
 */
package com.brirolin.feature.video.call.chat.vm

import android.os.Handler
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.mainHandler
import com.brirolin.feature.media.source.api.MediaSource
import com.brirolin.feature.video.call.dispatch.VideoChatRequestDistribution
import com.brirolin.module.base.ui.architecture.LifecycleViewModel
import com.brirolin.module.device.call.R
import com.tg.app.camera.Camera
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem

/**
 * 视频聊天、响应对话等相关逻辑分拆成[VideoChatResponseViewModel]，[VideoChatCountingViewModel]
 *
 */
class VideoChatComposeViewModel(
    private val device: DeviceItem,
    private val requestMoment: Long,
    private val isInitiated: Boolean,
) : LifecycleViewModel() {

    companion object {

        const val TAG = "_VideoChat_ComposeViewModel_"

        /**
         * Delay in milliseconds between startCoverLoadTimer and the post of true to
         * loadVideoCover.
         */
        const val coverLoadDelayMs = 100L
    }

    private val mainHandler: Handler = mainHandler()
    val mediaSourceViewModel = VideoChatMediaSourceViewModel(device)
    val decorationViewModel = VideoChatDecorationViewModel(device, mediaSourceViewModel)
    val countingViewModel = VideoChatCountingViewModel(device, requestMoment)
    /**
     * Receives the same mediaSourceViewModel and countingViewModel instances as the fields above,
     * so any state those objects hold is shared with it.
     */
    val responseViewModel = VideoChatResponseViewModel(
        device,
        requestMoment,
        mediaSourceViewModel,
        countingViewModel
    )
    internal val callViewModel = VideoChartCallViewModel(device, this)

    /**
     * Set by onUnbind and never cleared here. It lets onUnbind run its body only once, and it
     * stops onPause from requesting the background notification afterwards.
     */
    private var unbound = false
    /**
     * Stays true after the first network-bad tip, so that tip appears at most once for this view
     * model.
     */
    private var networkBrokenTipShown = false

    private val tipsResIdTrigger = MutableLiveData<Int>()
    val displayTips = tipsResIdTrigger

    private val finishActivityTrigger = MutableLiveData<Boolean>()
    val finishActivity: LiveData<Boolean> = finishActivityTrigger

    private val finishActivityWithDelayTrigger = MutableLiveData<Boolean>()
    val finishActivityWithDelay: LiveData<Boolean> = finishActivityWithDelayTrigger

    private val displayBackgroundNotificationTrigger = MutableLiveData<Boolean>()
    val displayBackgroundNotification: LiveData<Boolean> =
        displayBackgroundNotificationTrigger

    private val loadVideoCoverTrigger = MutableLiveData<Boolean>()
    val loadVideoCover: LiveData<Boolean> = loadVideoCoverTrigger

    override fun onBind() {
        TGLog.i(TAG, "[onBind] $this")

        TGLog.i(TAG, "[onBind] device = ${device.generateString()}")
        TGLog.i(TAG, "[onBind] requestMoment = $requestMoment")

        // The children are bound before any observer below is registered, and every observer uses
        // this view model as its lifecycle owner.
        bindViewModel(mediaSourceViewModel)
        bindViewModel(decorationViewModel)
        bindViewModel(responseViewModel)
        bindViewModel(countingViewModel)
        bindViewModel(callViewModel)

        responseViewModel.onAnsweredByOthers.observe(this) {
            showTips(R.string.video_chat_answered_by_others)
            finishActivityWithDelayTrigger.postValue(true)
        }
        responseViewModel.onRingingTimeout.observe(this) {
            showTips(R.string.lock_bell_is_not_answered)
            finishActivityWithDelayTrigger.postValue(true)
        }
        responseViewModel.onPictureDoorLockUnlockSuccess.observe(this) {
            finishActivityWithDelayTrigger.postValue(true)
        }
        countingViewModel.onReachMaxChatDuration.observe(this) {
            handleDeviceSleep()
        }
        responseViewModel.onVideoChatAnswered.observe(this) {
            mainHandler.clear()
            // Only for a call not initiated here does answering connect the media source and start
            // the chat-duration counter.
            if (!isInitiated) { // 被动变主动
                mediaSourceViewModel.connect()
                countingViewModel.startCounting()
            }
        }
        responseViewModel.onVideoChatHangup.observe(this) {
            // A true value finishes right away through finishActivity. A false value goes through
            // the delayed finish, like the other ending events.
            if (it) {
                triggerFinishActivity()
            } else {
                finishActivityWithDelayTrigger.postValue(true)
            }
        }

        mediaSourceViewModel.onVideoRendered.observe(this) {
            mainHandler.clear()
        }
        mediaSourceViewModel.onDeviceConnected.observe(this) {
            countingViewModel.updateCountingByDelayed() // 建立连接以后计算通话时长
        }
        mediaSourceViewModel.onDeviceConnecting.observe(this) {
            showNetworkBroken()
        }
        mediaSourceViewModel.onConnectionTimeout.observe(this) {
            handleConnectionTimeout()
        }
        mediaSourceViewModel.onDeviceRequireSleep.observe(this) {
            handleDeviceSleep()
        }
        mediaSourceViewModel.onDeviceCanceledCall.observe(this) {
            handleDeviceCanceledCall()
        }
    }

    fun triggerFinishActivity() {
        finishActivityTrigger.postValue(true)
    }

    override fun onPause() {
        TGLog.i(TAG, "[onPause] $this")
        if (!unbound) {
            // The notification is requested only while still bound and after the call has been
            // answered. onResume and onUnbind both post false to withdraw it.
            if (responseViewModel.answered) {
                TGLog.i(TAG, "[life-cycle][onInvisible] showNotification")
                displayBackgroundNotificationTrigger.postValue(true)
            }
        }
    }

    override fun onResume() {
        TGLog.i(TAG, "[onResume] $this")
        displayBackgroundNotificationTrigger.postValue(false)
    }

    override fun onUnbind() {
        if (unbound) return

        TGLog.i(TAG, "[onUnbind] $this")
        mainHandler.clear()
        displayBackgroundNotificationTrigger.postValue(false)
        unbound = true
    }

    fun camera(): Camera {
        return mediaSourceViewModel.camera()
    }

    fun mediaSource(): MediaSource {
        return mediaSourceViewModel.mediaSource()
    }

    fun startCoverLoadTimer() {
        // Calls clear on the shared handler first, then posts one delayed task that sets
        // loadVideoCover to true after coverLoadDelayMs (100 ms). finishCoverLoadTimer, an
        // answered call and a rendered frame call the same clear.
        mainHandler.clear()
        mainHandler.postDelayed({
            loadVideoCoverTrigger.postValue(true)
        }, coverLoadDelayMs)
    }

    fun finishCoverLoadTimer() {
        mainHandler.clear()
    }

    /**
     * 设备进入休眠状态，则手机端通话也要结束
     */
    private fun handleDeviceSleep() {
        TGLog.i(TAG, "[handleDeviceSleep]")
        // Device sleep and a device-cancelled call both record the call end for this device's uuid
        // before showing their tip; a connection timeout does not.
        VideoChatRequestDistribution.updateDeviceCallEndTimePoint(device.uuid)
        showTips(R.string.voice_call_finish)
        finishActivityWithDelayTrigger.postValue(true)
    }

    fun handleConnectionTimeout() {
        TGLog.i(TAG, "[handleConnectionTimeout] ")
        showTips(R.string.network_error_call_over)
        finishActivityWithDelayTrigger.postValue(true)
    }

    private fun handleDeviceCanceledCall() {
        TGLog.i(TAG, "[deviceCanceledCall]")
        VideoChatRequestDistribution.updateDeviceCallEndTimePoint(device.uuid)
        showTips(R.string.lock_bell_is_not_answered)
        finishActivityWithDelayTrigger.postValue(true)
    }

    private fun handleConnectionReachMax() {
        TGLog.i(TAG, "[handleConnectionReachMax] reach max connections.")
        showTips(R.string.call_been_answer_by_other)
        finishActivityWithDelayTrigger.postValue(true)
    }

    private fun showNetworkBroken() {
        TGLog.i(
            TAG,
            "[showNetworkBroken] isConnectedSuccess = ${mediaSourceViewModel.isConnectedSuccess}, " +
                    "deviceRequestDisconnect = ${mediaSourceViewModel.deviceRequestDisconnect}, " +
                    "talkDurationInSeconds = ${countingViewModel.talkDurationInSeconds}"
        )
        // All five conditions must hold: a prior connection, an answered call, at least one
        // counted second, no disconnect requested by the device, and no earlier tip. For example,
        // a connecting event while talkDurationInSeconds is still 0 shows nothing.
        if (mediaSourceViewModel.connectedBefore &&
            responseViewModel.answered &&
            countingViewModel.talkDurationInSeconds > 0 &&
            !mediaSourceViewModel.deviceRequestDisconnect &&
            !networkBrokenTipShown
        ) {
            showTips(R.string.device_call_current_network_bad)
            networkBrokenTipShown = true
        }
    }

    private fun showTips(@StringRes resId: Int) {
        // Only the log line is wrapped in runCatching, so a failure there does not stop the post
        // below. The id is logged in hex; for example, 255 logs as 0xff.
        runCatching {
            TGLog.i(TAG, "[showTips] 0x${resId.toString(16)}")
        }
        // postValue delivers on the main thread. If two tips are posted before delivery, observers
        // see only the last one.
        tipsResIdTrigger.postValue(resId)
    }
}
