/*
 * Backs a device's video-recording settings screen. It loads the current record configuration once
 * when created, then turns each user intent into an immediate state change followed by a
 * repository write. On failure, most handlers show a toast effect and restore the previous value.
 * On success, they update the shared deviceSettings object in place and broadcast it. Each intent
 * stream in onCollectViewIntent is collected in its own coroutine on viewModelScope.
 */
package com.ixdevex.icam.feat.devicerecording.setting

import android.content.Context
import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.ktx.filterIsObject
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchIn
import com.ixdevex.icam.core.common.ktx.limiter
import com.ixdevex.icam.core.mvi.MviViewModel
import com.ixdevex.icam.data.devicerecording.configold.RecordVideoConfigRepository
import com.ixdevex.icam.data.devicerecording.configold.model.RecordVideoConfigInfo
import com.ixdevex.icam.feat.devicerecording.R
import com.brirolin.module.device.feature.DeviceFeature
import com.tg.data.bean.DeviceItem
import com.tg.data.bean.DeviceSettingsInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
internal class VideoRecordSettingViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext
    private val context: Context,
    private val recordConfigRepository: RecordVideoConfigRepository
) : MviViewModel<
        VideoRecordSettingViewIntent,
        VideoRecordSettingUiState,
        VideoRecordSettingUiEffect>
    (VideoRecordSettingUiState()) {

    /**
     * All three navigation arguments are read with !!, so construction throws if any is missing
     * from the SavedStateHandle.
     */
    private val deviceItem: DeviceItem = savedStateHandle.get<DeviceItem>("arg_device_item")!!
    private val deviceFeature: DeviceFeature = savedStateHandle.get<DeviceFeature>("arg_device_feature")!!
    /**
     * This object is mutated in place by every successful write and then broadcast whole, so it
     * carries the changes from all handlers.
     */
    private val deviceSettings: DeviceSettingsInfo = savedStateHandle.get<DeviceSettingsInfo>("arg_device_settings")!!

    init {
        // Until this fetch completes, state keeps the values of the initial
        // VideoRecordSettingUiState().
        viewModelScope.launch {
            fetchRecordConfig()
        }
    }

    override fun onCollectViewIntent() {
        // click record type menu list button
        viewIntent.filterIsObject(VideoRecordSettingViewIntent.OnTypeMenuClick)
            .limiter()
            .filter { state.recordTypeList.size > 1 }
            .launchIn(viewModelScope) {
                // Reached only when recordTypeList has two or more entries, because the filter
                // drops clicks when there is nothing to switch between.
                state = state.copy(isTypeDialogShowing = true)
            }

        // click dismiss menu list button
        viewIntent.filterIsObject(VideoRecordSettingViewIntent.OnTypeMenuDisappear)
            .launchIn(viewModelScope) {
                state = state.copy(isTypeDialogShowing = false)
            }

        // click menu list item
        viewIntent.filterIsInstance<VideoRecordSettingViewIntent.OnTypeItemClick>()
            .onEach {
                // The dialog closes first, so it also closes when the click is out of range or
                // picks the current type.
                state = state.copy(isTypeDialogShowing = false)

                // Ignores positions outside the current list, for example position 3 when the list
                // has 3 entries.
                if (it.position !in state.recordTypeList.indices) return@onEach

                val oldType = state.recordType
                val newType = state.recordTypeList[it.position].first

                // 相同的类型不进行切换
                if (newType == oldType) return@onEach

                // The UI shows the new type and a loading state before the device write completes.
                state = state.copy(
                    recordType = newType,
                    isLoading = true
                )

                // The repository sets type and definition together, so a type change resends the
                // current definition. For example, recordStream 1 sends definition 1.
                val enableDefinition = deviceSettings.recordStream.toInt()

                val result = recordConfigRepository.updateRecordVideoTypeAndDefinition(deviceItem, newType, enableDefinition)
                if (result.isSuccessful.not()) {
                    // 设置失败，弹出提示，并恢复变更
                    effect = VideoRecordSettingUiEffect.Toast(result.msg)
                    // Restores the type that was showing before the click, so the UI matches the
                    // device again.
                    state = state.copy(recordType = oldType)
                } else {
                    deviceSettings.recordType = newType
                    sendUpdateSettingBroadcast(deviceSettings)
                }
                // Cleared on both the success and failure paths.
                state = state.copy(isLoading = false)
            }
            .launchIn(viewModelScope)

        // Tap slider
        viewIntent.filterIsInstance<VideoRecordSettingViewIntent.OnTimeItemClick>()
            .onEach {
                if (it.position !in state.timeConfig.indices) return@onEach

                // Each timeConfig entry is a pair whose first element is the time value that is
                // sent.
                val newMaxTIME = state.timeConfig[it.position].first
                val oldMaxTIME = state.maxTime

                // 相同的时间不进行切换
                if (newMaxTIME == oldMaxTIME) return@onEach

                state = state.copy(
                    maxTime = newMaxTIME,
                    isLoading = true
                )

                val result = recordConfigRepository.updateRecordVideoMaxTime(deviceItem, newMaxTIME)
                if (result.isSuccessful.not()) {
                    // 设置失败，弹出提示，并恢复变更
                    effect = VideoRecordSettingUiEffect.Toast(result.msg)
                    // Rolls back to the value captured before the optimistic update.
                    state = state.copy(maxTime = oldMaxTIME)
                } else {
                    deviceSettings.max_awake_time = newMaxTIME
                    sendUpdateSettingBroadcast(deviceSettings)
                }
                state = state.copy(isLoading = false)
            }
            .launchIn(viewModelScope)

        // Drag slider
        viewIntent.filterIsInstance<VideoRecordSettingViewIntent.OnTimeRangeTouch>()
            .launchIn(viewModelScope) {
                // Dragging only moves the displayed value. Nothing is written until
                // OnTimeRangeStop.
                state = state.copy(maxTime = it.value)
            }

        viewIntent.filterIsInstance<VideoRecordSettingViewIntent.OnTimeRangeStop>()
            .onEach {
                state = state.copy(isLoading = true)
                // Writes whatever maxTime the last drag left in state. No previous value is kept,
                // so a failure leaves the dragged value on screen.
                val result = recordConfigRepository.updateRecordVideoMaxTime(deviceItem, state.maxTime)
                if (result.isSuccessful.not()) {
                    // 设置失败，弹出提示
                    effect = VideoRecordSettingUiEffect.Toast(result.msg)
                } else {
                    deviceSettings.max_awake_time = state.maxTime
                    sendUpdateSettingBroadcast(deviceSettings)
                }
                state = state.copy(isLoading = false)
            }
            .launchIn(viewModelScope)

        // click definition list item
        viewIntent.filterIsInstance<VideoRecordSettingViewIntent.OnDefinitionItemClick>()
            .onEach {
                // The position is used directly as the definition index and is not range-checked
                // here.
                if (it.position == state.definitionIndex) return@onEach

                val oldIndex = state.definitionIndex
                state = state.copy(
                    definitionIndex = it.position,
                    isLoading = true
                )

                // Sends the type from deviceSettings, which matches state.recordType after any
                // successful type change.
                val result = recordConfigRepository.updateRecordVideoTypeAndDefinition(deviceItem, deviceSettings.recordType, it.position)
                if (result.isSuccessful.not()) {
                    effect = VideoRecordSettingUiEffect.Toast(result.msg)

                    state = state.copy(definitionIndex = oldIndex)
                } else {
                    // Stored as a Byte. The type handler reads it back with toInt() as the
                    // definition to resend.
                    deviceSettings.recordStream = it.position.toByte()
                    sendUpdateSettingBroadcast(deviceSettings)
                }
                state = state.copy(isLoading = false)
            }
            .launchIn(viewModelScope)
    }

    private suspend fun fetchRecordConfig() {
        // The device item, feature and current settings are all passed, and the repository builds
        // the screen's configuration from them.
        val result = recordConfigRepository.getConfig(deviceItem, deviceFeature, deviceSettings)
        if (result.isSuccessful) {
            (result.data as RecordVideoConfigInfo).let {
                state = state.copy(
                    recordType = it.recordType,
                    recordTypeList = it.recordTypeList,
                    timeMode = it.timeMode,
                    maxTime = it.maxTime,
                    timeConfig = it.timeConfig,
                    definitionList = it.definitionList,
                    definitionIndex = it.definitionIndex
                )
            }
        } else {
            // The failure toast is emitted 500 ms after the failed fetch.
            delay(500L)
            effect = VideoRecordSettingUiEffect.Toast(getResStr(R.string.get_failed))
        }
    }

    /**
     * Runs on the main dispatcher and sends the whole shared settings object under a fixed action,
     * so receivers registered for that action get the updated settings.
     */
    private suspend fun sendUpdateSettingBroadcast(settingsInfo: DeviceSettingsInfo) = withContext(Dispatchers.Main) {
        val intent = Intent()
        intent.action = "Intent_action_device_settings"
        intent.putExtra("settings_ext_device_info", settingsInfo)
        context.sendBroadcast(intent)
    }

}
