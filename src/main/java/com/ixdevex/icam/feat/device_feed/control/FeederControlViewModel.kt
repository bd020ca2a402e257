/*
 * Drives a feeder device's control screen as an MVI view model: onViewIntent turns each view
 * intent into copies of the UI state through setState, or into one-shot UI effects such as toasts
 * and navigation. On creation it loads the feed config, using a default when the load fails, and
 * starts watching the device connection. The resulting deviceOnline flag gates feeding, laser,
 * tease motion and PTZ commands. The camera and device feature arrive later through Init and
 * Update intents, so PTZ commands and tease support do nothing until then. Laser and motion
 * requests each keep one job that is cancelled before a new request starts.
 */
package com.ixdevex.icam.feat.device_feed.control

import androidx.core.util.Consumer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.mvi2.MviViewModel
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.device_feed.FeedRepository
import com.ixdevex.icam.data.device_feed.model.FeedConfig
import com.ixdevex.icam.data.deviceconfig.general.GeneralRepository
import com.ixdevex.icam.feat.device_feed.FeedLocalConfig
import com.ixdevex.icam.feat.device_feed.R
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.module.device.feature.DeviceFeature
import com.tg.app.camera.Camera
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@HiltViewModel
class FeederControlViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val feedLocalConfig: FeedLocalConfig,
    private val feedRepository: FeedRepository,
    private val deviceGeneraRepository: GeneralRepository,
) : MviViewModel<
        FeederControlViewIntent,
        FeederControlUiState,
        FeederControlUiEffect>({ FeederControlUiState() }) {

    // With these values the warning toast fires at 60 000 − 3 000 = 57 000 ms, and the dialog
    // closes 3 000 ms later, at 60 000 ms.
    companion object {
        // 倒计时总时长 1 分钟
        const val TEASE_DIALOG_CLOSE_COUNTDOWN = 60 * 1000L

        // 提示提前 3 秒
        const val TEASE_DIALOG_CLOSE_COUNTDOWN_ALERT_DIFF = 3 * 1000L
    }

    // Holds the in-flight laser request. It is cancelled before each new toggle so an older
    // request's failure path cannot revert a newer choice.
    private var laserJob: Job? = null
    // Pending auto-close countdown for the tease dialog, or null when none is running.
    private var teaseCloseJob: Job? = null

    // 转圈或震动指令的任务
    private var motionJob: Job? = null

    // Stays null until a load succeeds. getOrCreateFeedConfig fills it with a default otherwise.
    private var feedConfig: FeedConfig? = null
    // Both are null until an Init or Update intent supplies them. A null camera makes PTZ sends
    // no-ops, and a null feature gives PTZ level 0.
    private var deviceFeature: DeviceFeature? = null
    private var camera: Camera? = null

    // Throws a NullPointerException if the argument is missing, and a ClassCastException if it is
    // not a DeviceItem.
    private val deviceItem = savedStateHandle.get<Any>("arg_device_item")!! as DeviceItem

    init {
        viewModelScope.launch {
            val feedConfigResult = feedRepository.getFeedConfig(deviceItem.uuid)
            if (feedConfigResult is Result.Success<*>) {
                feedConfig = feedConfigResult.data as FeedConfig
            }
            // Keeps the remembered amount only if it does not exceed the max. For example, a
            // stored 7 with a max of 5 falls back to 1. The lower bound is not checked.
            val oldSelectedAmount = if (feedLocalConfig.oldSelectedAmount <=
                getOrCreateFeedConfig().maxFeedAmount
            ) {
                feedLocalConfig.oldSelectedAmount
            } else {
                // 最小喂食量
                1
            }
            setState(state.copy(
                maxFeedAmount = getOrCreateFeedConfig().maxFeedAmount,
                selectedAmount = oldSelectedAmount,
            ))
        }
        // Starts alongside the config load rather than after it, so connection updates can arrive
        // before the amounts are set.
        observeDeviceConnectStatus()
    } // END init{}

    override fun onViewIntent(viewIntent: FeederControlViewIntent) {
        when (viewIntent) {
            is FeederControlViewIntent.Init -> {
                // Init supplies both dependencies at once. Tease support is refreshed from the new
                // feature.
                camera = viewIntent.camera
                deviceFeature = viewIntent.feature
                updateTeaseSupport()
            }

            is FeederControlViewIntent.UpdateCamera -> camera = viewIntent.camera

            is FeederControlViewIntent.UpdateDeviceFeature -> {
                deviceFeature = viewIntent.feature
                updateTeaseSupport()
            }

            // Pausing only clears the voice-call flag in state. Nothing else is torn down.
            FeederControlViewIntent.OnPause -> {
                setState(state.copy(
                    isVoiceCallOpened = false,
                ))
            }

            // Each resume re-reads the laser state from the device so the toggle matches reality.
            FeederControlViewIntent.OnResume -> fetchLaserConfig()

            FeederControlViewIntent.ManualFeedingClick -> setState(state.copy(
                isFeedAmountPickerShowing = true,
            ))

            is FeederControlViewIntent.FeedAmountPickerAffirm -> {
                // This path shows its own offline toast instead of calling checkDeviceOnline, so
                // the message differs from the other commands.
                if (!state.deviceOnline) {
                    sendUiEffect(
                        FeederControlUiEffect.Toast(
                            getResStr(R.string.tips_device_offline)
                        )
                    )
                    return
                }
                // The picker closes and loading starts before the request. Loading is cleared
                // after feed returns, whatever its result.
                setState(state.copy(
                    isLoading = true,
                    isFeedAmountPickerShowing = false,
                    selectedAmount = viewIntent.amount,
                ))
                // Persisted so the next init can preselect this amount, subject to the max clamp.
                feedLocalConfig.oldSelectedAmount = viewIntent.amount
                viewModelScope.launch {
                    feedRepository.feed(deviceItem.uuid, viewIntent.amount)
                    setState(state.copy(isLoading = false))
                }
                // 通过延迟的延迟，模拟 feed 结果
                viewModelScope.launch {
                    delay(1 * 1000L)
                    sendUiEffect(
                        FeederControlUiEffect.Toast(
                            getResStr(R.string.feed_result_succeed)
                        )
                    )
                }
            }

            FeederControlViewIntent.FeedAmountPickerDisappear -> setState(state.copy(
                isFeedAmountPickerShowing = false,
            ))

            FeederControlViewIntent.MicrophoneButtonClick -> setState(state.copy(
                isVoiceCallOpened = !state.isVoiceCallOpened,
            ))

            FeederControlViewIntent.TimingButtonClick -> {
                // When the load failed, navigation receives the default FeedConfig(5, 5).
                sendUiEffect(FeederControlUiEffect.NavTiming(deviceItem, getOrCreateFeedConfig()))
            }

            FeederControlViewIntent.RecordsButtonClick -> {
                sendUiEffect(FeederControlUiEffect.NavRecords(deviceItem))
            }

            FeederControlViewIntent.SettingButtonClick -> {
                // With tease support, Setting opens the tease dialog, turns the laser on and
                // starts the auto-close countdown. Without it, Setting navigates to settings.
                if (state.supportTease) {
                    setState(state.copy(
                        teaseDialogShowing = true,
                    ))
                    // If the device is offline this returns early with a toast, but the dialog is
                    // still shown and the countdown still starts.
                    setLaserConfig(true)
                    // 启动关闭 dialog 的倒计时
                    startTeaseCloseCountdown()
                } else {
                    sendUiEffect(FeederControlUiEffect.NavSetting(deviceItem))
                }
            }

            FeederControlViewIntent.LaserOnOffClick -> {
                // Every control action in the dialog restarts the full 60-second countdown, so the
                // dialog stays open while the user keeps interacting.
                setLaserConfig(!state.laserOn)
                restartTeaseCountdown()
            }

            FeederControlViewIntent.CircleClick -> {
                startCircle()
                restartTeaseCountdown()
            }

            FeederControlViewIntent.ShakeClick -> {
                startShake()
                restartTeaseCountdown()
            }

            is FeederControlViewIntent.PtzShort -> {
                sendPtzShortCommand(viewIntent.code)
                restartTeaseCountdown()
            }

            is FeederControlViewIntent.PtzLong -> {
                sendPtzLongCommand(viewIntent.code)
                restartTeaseCountdown()
            }

            FeederControlViewIntent.PtzReset -> {
                sendPtzReset()
                restartTeaseCountdown()
            }

            FeederControlViewIntent.PtzStop -> {
                sendPtzStop()
                restartTeaseCountdown()
            }

            // Closing the dialog switches the laser off only when it is on, which avoids a
            // needless request. It then stops the countdown.
            FeederControlViewIntent.TeaseDialogDisappear -> {
                if (state.laserOn) {
                    setLaserConfig(false)
                }
                cancelTeaseCloseCountdown()
                setState(state.copy(teaseDialogShowing = false))
            }
        } // END when{}
    } // END onViewIntent()

    /**
     * 查询激光器开关状态
     */
    private fun fetchLaserConfig() {
        // Only a success updates laserOn. A failure leaves the current state unchanged.
        viewModelScope.launch {
            val networkLaserConfigResult = deviceGeneraRepository.getLaserConfig(deviceItem.uuid)
            when (networkLaserConfigResult) {
                is Result.Success -> {
                    setState(state.copy(
                        laserOn = networkLaserConfigResult.data.laserOn,
                    ))
                }

                is Result.Failed -> {

                }

                else -> {}
            }
        }
    }

    /**
     * 关闭 dialog 倒计时
     */
    private fun startTeaseCloseCountdown() {
        // When the countdown finishes it only flips teaseDialogShowing. Turning the laser off
        // happens in the TeaseDialogDisappear handler.
        teaseCloseJob = viewModelScope.launch {
            delay(TEASE_DIALOG_CLOSE_COUNTDOWN - TEASE_DIALOG_CLOSE_COUNTDOWN_ALERT_DIFF)
            // 显示 UI 只闪现 3 秒
            sendUiEffect(
                FeederControlUiEffect.Toast(
                    getResStr(R.string.tease_dialog_close_warning)
                )
            )
            delay(TEASE_DIALOG_CLOSE_COUNTDOWN_ALERT_DIFF)
            setState(state.copy(teaseDialogShowing = false))
        }
    }

    private fun cancelTeaseCloseCountdown() {
        teaseCloseJob?.cancel()
        teaseCloseJob = null
    }

    /**
     * 每次调控都要调用一次，重新开始计时
     */
    private fun restartTeaseCountdown() {
        // Cancelling first keeps two countdowns from running, where the older one would close the
        // dialog early.
        cancelTeaseCloseCountdown()
        startTeaseCloseCountdown()
    }

    // Caches the default on first use. Later calls, including the two in init when loading failed,
    // return the same instance.
    private fun getOrCreateFeedConfig(): FeedConfig {
        return feedConfig ?: run {
            val newOne = FeedConfig(5, 5)
            feedConfig = newOne
            return newOne
        }
    }

    private fun observeDeviceConnectStatus() {
        // Bridges the facade's listener API into a flow: register the observer, then connect. When
        // viewModelScope is cancelled, awaitClose unregisters the observer and disconnects.
        callbackFlow {
            val deviceFacade = DeviceFacade(deviceItem.uuid)
            val connectStatusObserver = Consumer<ConnectStatus> { trySend(it) }
            deviceFacade.observeConnectStatus(connectStatusObserver)
            deviceFacade.connect()

            awaitClose {
                deviceFacade.unObserveConnectStatus(connectStatusObserver)
                deviceFacade.disconnect()
            }
        }.onEach {
            // Any status other than SUCCESS counts as offline.
            setState(state.copy(
                deviceOnline = it.status == Status.SUCCESS,
            ))
        }.launchIn(viewModelScope)
    }

    /**
     * 设置激光照射器的开关状态
     * @param laserOn 激光器状态，true 开启，false 关闭
     */
    fun setLaserConfig(laserOn: Boolean) {
        // The state is updated optimistically before the request. On failure it reverts to the
        // value captured beforehand and shows a toast.
        if (!checkDeviceOnline()) {
            return
        }

        val oldLaserOn = state.laserOn
        setState(state.copy(laserOn = laserOn))
        laserJob?.cancel()
        laserJob = viewModelScope.launch {
            val result = deviceGeneraRepository.setLaserConfig(deviceItem.uuid, laserOn)
            when (result) {
                is Result.Success -> {}

                is Result.Failed -> {
                    setState(state.copy(laserOn = oldLaserOn))
                    sendUiEffect(
                        FeederControlUiEffect.Toast(getResStr(R.string.change_wifi_failed))
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * 发送转圈指令，控制逗猫棒转圈
     */
    private fun startCircle() {
        if (!checkDeviceOnline()) {
            return
        }
        // Circle and shake share motionJob, so a new press of either one cancels a pending request
        // of the other.
        motionJob?.cancel()
        motionJob = viewModelScope.launch {
            // Action 2 is sent here, and startShake sends 1. Only Failed and Success results
            // produce a toast.
            val teasePetConfigResult = setTeasePetConfig(2)
            if (teasePetConfigResult is Result.Failed) {
                sendUiEffect(
                    FeederControlUiEffect.Toast(
                        getResStr(R.string.change_wifi_failed)
                    )
                )
            } else if (teasePetConfigResult is Result.Success<*>) {
                sendUiEffect(
                    FeederControlUiEffect.Toast(
                        getResStr(R.string.tease_circle_succeed_toast)
                    )
                )
            }
        }
    }

    /**
     * 发送震动指令，控制逗猫棒震动
     */
    private fun startShake() {
        if (!checkDeviceOnline()) {
            return
        }
        motionJob?.cancel()
        motionJob = viewModelScope.launch {
            val teasePetConfigResult = setTeasePetConfig(1)
            if (teasePetConfigResult is Result.Failed) {
                sendUiEffect(
                    FeederControlUiEffect.Toast(
                        getResStr(R.string.change_wifi_failed)
                    )
                )
            } else if (teasePetConfigResult is Result.Success<*>) {
                sendUiEffect(
                    FeederControlUiEffect.Toast(
                        getResStr(R.string.tease_shake_succeed_toast)
                    )
                )
            }
        }
    }

    private fun sendPtzLongCommand(code: Int) {
        if (!checkDeviceOnline()) {
            return
        }
        // The long and short variants pass the same code and level and differ only in the camera
        // method called.
        camera?.sendPTZCMD(code, getPtzLevel())
    }

    private fun sendPtzShortCommand(code: Int) {
        if (!checkDeviceOnline()) {
            return
        }
        camera?.sendPTZCMDShort(code, getPtzLevel())
    }

    private fun sendPtzReset() {
        if (!checkDeviceOnline()) {
            return
        }
        // The reset toast is sent before the command is issued, not after any confirmation from
        // the device.
        sendUiEffect(
            FeederControlUiEffect.Toast(
                getResStr(R.string.tease_reset_succeed_toast)
            )
        )
        camera?.sendPTZCMD(35, getPtzLevel())
    }

    /**
     * 发送停止转动指令
     */
    private fun sendPtzStop() {
        if (!checkDeviceOnline()) {
            return
        }
        camera?.sendPTZCMD(0, getPtzLevel())
    }

    private fun getPtzLevel(): Int {
        // Checks run in order, so PTZ2 wins over PTZ3 and PTZ4. For example, a feature supporting
        // both PTZ3 and PTZ4 yields 2, and no support or a null feature yields 0.
        var level = 0
        deviceFeature?.let {
            level = if (it.supportPTZ2) {
                1
            } else if (it.supportPTZ3) {
                2
            } else if (it.supportPTZ4) {
                3
            } else {
                0
            }
        }
        return level
    }

    /**
     * 设备是否在线
     */
    private fun checkDeviceOnline(): Boolean {
        // Shows the offline toast as a side effect, then returns the flag so callers can simply
        // return early.
        if (!state.deviceOnline) {
            sendUiEffect(
                FeederControlUiEffect.Toast(
                    getResStr(R.string.tease_off_line_fail_toast)
                )
            )
        }
        return state.deviceOnline
    }

    private fun updateTeaseSupport() {
        // Does nothing while deviceFeature is null, so supportTease keeps its previous value.
        deviceFeature?.let {
            setState(state.copy(
                supportTease = it.supportTease,
            ))
        }
    }

    private suspend fun setTeasePetConfig(action: Int): Result<*> {
        // Returns the repository result unchanged. Callers decide the toast from its type.
        return deviceGeneraRepository.setTeasePetConfig(deviceItem.uuid, action)
    }
}
