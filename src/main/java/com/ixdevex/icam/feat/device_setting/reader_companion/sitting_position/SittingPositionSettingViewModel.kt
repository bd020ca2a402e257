/*
 * Backs a settings screen for posture detection on a reader companion device, holding the picker
 * option lists, the current device values and the loading flag in one UI state. On creation it
 * fills the sensitivity and frequency option lists and then fetches the device's current config
 * into that state. Each user change is written to state first, then a full config built from the
 * whole current state is sent to the device. If the send fails, only the field that changed is
 * restored and a toast is shown. Until the first fetch has succeeded, every change is undone at
 * once, because the device's sensor number is not yet known.
 */
package com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.mvi2.MviViewModel
import com.ixdevex.icam.core.widget.dialog.RadioOptions
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.reader_companion.ReaderCompanionDeviceRepository
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.NetworkBadPostureConfig
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.NetworkPostureDetectConfig
import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position.SittingPositionSettingUiEffect.Toast
import com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position.SittingPositionSettingViewIntent.AbnormalSittingSwitchChanged
import com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position.SittingPositionSettingViewIntent.AbnormalSittingVoicePromptSwitchChanged
import com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position.SittingPositionSettingViewIntent.FrequencyOfCheckClick
import com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position.SittingPositionSettingViewIntent.FrequencyPickerCancel
import com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position.SittingPositionSettingViewIntent.FrequencyPickerResult
import com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position.SittingPositionSettingViewIntent.SensitivityOfCheckClick
import com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position.SittingPositionSettingViewIntent.SensitivityPickerCancel
import com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position.SittingPositionSettingViewIntent.SensitivityPickerResult
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class SittingPositionSettingViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val readCompanionRepository: ReaderCompanionDeviceRepository,
) : MviViewModel<SittingPositionSettingViewIntent, SittingPositionSettingUiState, SittingPositionSettingUiEffect>({
    SittingPositionSettingUiState()
}) {

    private val TAG = SittingPositionSettingViewModel::class.java.simpleName

    // There is one job per setting, so a newer change cancels only the pending send for that same
    // setting. Sends for different settings can run side by side, and each one reads the whole
    // state at the moment it builds its config.
    private var frequencyJob: Job? = null
    private var sensitivityJob: Job? = null
    private var abnormalSittingJob: Job? = null
    private var voicePromptJob: Job? = null
    private var sensorNum = 0
    // Set only when the initial fetch succeeds and never cleared. updatePostureDetectConfig checks
    // it before sending anything.
    private var configFetched = false
    // The screen must pass a DeviceItem under this key. If it is missing, the `!!` throws while
    // the ViewModel is being built.
    private val deviceItem: DeviceItem = savedStateHandle.get<DeviceItem>("arg_device_item")!!
    // The option lists are put into state before the fetch starts. The fetch runs in a coroutine,
    // so it finishes after init returns.
    init {
        initFrequencyOptions()
        initSensitivityOptions()
        fetchPostureDetectData()
    }

    // List order matters: indexes 0, 1 and 2 are the positions stored in
    // sensitivityOfCheckPosition, and they map one to one onto device sensitivity values 0, 1 and
    // 2 in the fetch and update code.
    fun initSensitivityOptions() {
        val list = listOf(RadioOptions(getResStr(R.string.high_sensity), getResStr(R.string.high_sensity_desc)),
            RadioOptions(getResStr(R.string.middle_sensity), getResStr(R.string.middle_sensity_desc)),
            RadioOptions(getResStr(R.string.low_sensity), getResStr(R.string.low_sensity_desc)))
        setState(state.copy(sensitivityOptions = list))
    }


    // Indexes 0, 1 and 2 map to device detectionFrequency values 5, 10 and 30 in
    // fetchPostureDetectData and updatePostureDetectConfig, so reordering this list changes which
    // value is sent.
    fun initFrequencyOptions(){
        val list = listOf(RadioOptions(getResStr(R.string.five_minus), ""),
            RadioOptions(getResStr(R.string.ten_minus), ""),
            RadioOptions(getResStr(R.string.thirdty_minus), ""))
        setState(state.copy(frequencyOptions = list))
    }




    private fun fetchPostureDetectData(){

        setState(state.copy(isLoading = true))
        viewModelScope.launch {
            when (val result = readCompanionRepository.getPostureDetectConfig(deviceItem.uuid)) {
                is Result.Success -> {
                    val data = result.data
                    TGLog.i(TAG, "fetchPostureDetectData  = $data")
                    // Kept only so later updates echo it back to the device. If the fetch fails no
                    // update is sent.
                    sensorNum = data.sensorNum
                    configFetched = true
                    // A device value outside 0..2 falls back to position 0. For example, a
                    // sensitivity of 7 shows the first option, and the next update sends 0.
                    val sensitivityOfCheckPosition =
                        when (data.pDetInfo.sensitivity) {
                            0 -> 0
                            1 -> 1
                            2 -> 2
                            else -> 0
                        }
                    // Converts the device frequency into a picker position, for example 10 becomes
                    // 1. An unlisted value such as 15 becomes position 0, so the next update of
                    // any setting writes 5 back to the device.
                    val frequencyOfCheckPosition =
                        when (data.pDetInfo.detectionFrequency) {
                            5 -> 0
                            10 -> 1
                            30 -> 2
                            else -> 0
                        }

                    TGLog.w(
                        TAG,
                        "data-flow-FetchDataSuccess->abnormalSittingOpened =${data.postureSwitch == 1},sensitivityOfCheckPosition =$sensitivityOfCheckPosition,frequencyOfCheckPosition =$frequencyOfCheckPosition,",
                    )


                    // Only the value 1 counts as on for either switch; any other number shows as
                    // off.
                    setState(
                        state.copy(
                            abnormalSittingOpened = data.postureSwitch == 1,
                            sensitivityOfCheckPosition = sensitivityOfCheckPosition,
                            frequencyOfCheckPosition = frequencyOfCheckPosition,
                            abnormalSittingVoicePromptOpened = data.audioSwitch == 1,
                        )
                    )
                    TGLog.w(
                        TAG,
                        "data-flow-FetchDataSuccess->state =${state}"
                    )
                    // The loading flag is cleared in a separate step after the merged state has
                    // been logged.
                    setState(
                        state.copy(isLoading = false)
                    )
                }

                is Result.Failed -> {
                    // configFetched stays false here, so each later change is undone with this
                    // same toast until a new ViewModel fetches again.
                    sendUiEffect(
                        Toast(getResStr(R.string.network_error))
                    )
                    TGLog.w(TAG, "data-flow-FetchDataFail->")
                    setState(
                        state.copy(isLoading = false)
                    )
                }

                else -> {}
            }
        }

    }


    // The old position is captured before the new one is written, so revertState can restore it.
    // If an earlier frequency change is still pending, it is cancelled; the captured value is then
    // the position that earlier change set.
    fun setFrequency(position: Int) {
        val oldFrequencyOfCheckPosition = state.frequencyOfCheckPosition
        setState(state.copy(frequencyOfCheckPosition = position))
        frequencyJob?.cancel()
        frequencyJob = viewModelScope.launch {
            updatePostureDetectConfig(
                revertState = {
                    setState(state.copy(frequencyOfCheckPosition = oldFrequencyOfCheckPosition))
                }
            )
        }
    }

    // Works the same way as setFrequency, but for the sensitivity position and its own job.
    fun setSensitivity(position: Int) {
        val oldSensitivityOfCheckPosition = state.sensitivityOfCheckPosition
        setState(state.copy(sensitivityOfCheckPosition = position))
        sensitivityJob?.cancel()
        sensitivityJob = viewModelScope.launch {
            updatePostureDetectConfig(
                revertState = {
                    setState(state.copy(sensitivityOfCheckPosition = oldSensitivityOfCheckPosition))
                }

            )
        }
    }

    // Works the same way as setFrequency, but for the voice prompt switch.
    fun setVoicePromptSwitch(newValue: Boolean) {
        val oldValue = state.abnormalSittingVoicePromptOpened
        setState(state.copy(abnormalSittingVoicePromptOpened = newValue))
        voicePromptJob?.cancel()
        voicePromptJob = viewModelScope.launch {
            updatePostureDetectConfig(
                revertState = {
                    setState(state.copy(abnormalSittingVoicePromptOpened = oldValue))
                }
            )
        }
    }


    // Same pattern as the other setters, except the pending job is cancelled before the new value
    // goes into state. Both steps happen in the same call, so the order makes no difference to
    // what the update sees.
    fun setAbnormalSitting(newValue: Boolean) {
        val oldValue = state.abnormalSittingOpened
        TGLog.w(
            TAG,
            "data-flow-setAbnormalSittingChange->newValue =$newValue,oldValue=$oldValue"
        )
        abnormalSittingJob?.cancel()
        setState(
            state.copy(abnormalSittingOpened = newValue)
        )
        abnormalSittingJob = viewModelScope.launch {
            updatePostureDetectConfig {
                setState(
                    state.copy(abnormalSittingOpened = oldValue)
                )
            }
        }

    }


    // Every setter calls this from inside its own job. The config is built from all four settings
    // as they stand in state now, so each send carries the latest value of every setting, not only
    // the one that changed.
    private suspend fun updatePostureDetectConfig(
        revertState: () -> Unit
    ) {
        // Without a successful fetch, sensorNum is still 0 and not the device's value. The change
        // is undone and no request is made.
        if (!configFetched) {
            revertState()
            sendUiEffect(
                Toast(getResStr(R.string.network_error))
            )
            return
        }
        setState(state.copy(isLoading = true))

        // The reverse of the fetch mapping: positions 0..2 are sent as they are, and anything else
        // is sent as 0.
        val sensitivity = when (state.sensitivityOfCheckPosition) {
            0 -> {
                0
            }

            1 -> {
                1
            }

            2 -> {
                2
            }

            else -> {
                0
            }
        }

        // Converts the picker position back into a device frequency. Position 2 sends 30, and any
        // position outside 0..2 sends 5.
        val detectionFrequenc = when (state.frequencyOfCheckPosition) {
            0 -> {
                5
            }

            1 -> {
                10
            }

            2 -> {
                30
            }

            else -> {
                5
            }
        }

        // Boolean switches are encoded as 1 for on and 0 for off. sensorNum is the value saved
        // from the fetch.
        val config = NetworkBadPostureConfig(
            audioSwitch = if (state.abnormalSittingVoicePromptOpened) 1 else 0,
            postureSwitch = if (state.abnormalSittingOpened) 1 else 0,
            sensorNum = sensorNum,
            pDetInfo = NetworkPostureDetectConfig(
                detectionFrequency = detectionFrequenc,
                sensitivity = sensitivity,
            ),
        )

        TGLog.i(TAG, "postureDetectConfig = $config" + ",uuid = ${deviceItem.uuid}")

        when (val result =
            readCompanionRepository.setPostureDetectConfig(deviceItem.uuid, config)) {
            is Result.Success -> {
                setState(state.copy(isLoading = false))
            }

            is Result.Failed -> {
                // Only the field this caller changed is restored. Values set by other setters
                // whose sends are still running stay as they are.
                revertState()
                sendUiEffect(
                    Toast(getResStr(R.string.change_wifi_failed))
                )
                setState(state.copy(isLoading = false))
            }

            else -> {}
        }


    }

    // Each value-carrying intent is ignored when it matches the current state, so repeated events
    // with the same value cause no device request.
    override fun onViewIntent(viewIntent: SittingPositionSettingViewIntent) {
        when (viewIntent) {
            is AbnormalSittingVoicePromptSwitchChanged -> {
                if (viewIntent.isChecked != state.abnormalSittingVoicePromptOpened) {
                    setVoicePromptSwitch(viewIntent.isChecked)
                }
            }
            is AbnormalSittingSwitchChanged -> {
                TGLog.i(
                    TAG,
                    "data-flow-onViewIntent->state =${state.abnormalSittingOpened},isChecked =${viewIntent.isChecked}"
                )
                if (viewIntent.isChecked != state.abnormalSittingOpened) {
                    setAbnormalSitting(viewIntent.isChecked)
                }

            }

            // These intents only toggle picker visibility. In this class, only the cancel intents
            // set the flags back to false; the result intents leave them as they are.
            FrequencyOfCheckClick -> {
                setState(state.copy(frequencyPickerShowing = true))
            }

            FrequencyPickerCancel -> {
                setState(state.copy(frequencyPickerShowing = false))
            }

            is FrequencyPickerResult -> {
                // A position equal to the current one sends nothing. Otherwise setFrequency
                // updates state and sends the new config.
                if (viewIntent.position != state.frequencyOfCheckPosition) {
                    setFrequency(viewIntent.position)
                }
            }

            SensitivityOfCheckClick -> {
                setState(state.copy(sensitivityPickerShowing = true))
            }

            SensitivityPickerCancel -> {
                setState(state.copy(sensitivityPickerShowing = false))
            }

            is SensitivityPickerResult -> {
                // Same guard as the frequency result: only a new position reaches setSensitivity.
                if (viewIntent.position != state.sensitivityOfCheckPosition) {
                    setSensitivity(viewIntent.position)
                }
            }
        }
    }


}
