/*
 * Backs the AOV battery management screen for one device. It loads six device settings in
 * parallel, copies them into the screen state, and writes the user's changes back through three
 * repositories. Each view intent either toggles a picker flag, sends a navigation or toast effect,
 * or calls a setter. Every setter is optimistic: it keeps the old value, updates the local field
 * and the state at once, sends the request in viewModelScope, and on failure restores the old
 * value and shows a failure toast. Work mode and recording duration share one WorkModeConfig and
 * can only be edited once its fetch has succeeded, which fetchStatus tracks.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.mvi2.MviViewModel
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.aov.DeviceAovRepository
import com.ixdevex.icam.data.deviceconfig.aov.model.NetworkAovCaptureIntervalConfig
import com.ixdevex.icam.data.deviceconfig.aov.model.NetworkAutoToLowPowerConfig
import com.ixdevex.icam.data.deviceconfig.aov.model.NetworkEventFiringIntervalConfig
import com.ixdevex.icam.data.deviceconfig.detection.DeviceDetectionConfigRepository
import com.ixdevex.icam.data.deviceconfig.detection.model.DetectConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.PirConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.PirSensitivity
import com.ixdevex.icam.data.deviceconfig.work.DeviceWorkRepository
import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.batterymanage.WorkModeDialogConfig
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The initial state is built from workModeDialogConfig. The same object also stores the per-mode
 * "alert user" preference that WorkModeAlertUserAllow turns off.
 */
@HiltViewModel
internal class AovBatteryManageViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val workModeDialogConfig: WorkModeDialogConfig,
    private val batteryWorkRepository: DeviceWorkRepository,
    internal val detectionConfigRepository: DeviceDetectionConfigRepository,
    internal val aovRepository: DeviceAovRepository,
) : MviViewModel<
        AovBatteryManageViewIntent,
        AovBatterManageUiState,
        AovBatteryManageUiEffect,
        >(AovBatteryManageViewModelInitialState(workModeDialogConfig)) {


    /**
     * Declared above the init block so the uuid is ready when fetchAllConfig runs. The !! throws
     * at construction if the saved-state argument is missing.
     */
    internal val deviceItem = savedStateHandle.get<DeviceItem>(
        "arg_device_item"
    )!!

    /**
     * Starts every fetch as soon as the view model is created, so no intent is needed to load the
     * screen.
     */
    init {
        fetchAllConfig()
    }

    /**
     * Only getWorkModeConfig changes this value. It acts as a gate: until it becomes SUCCEED, the
     * mode and duration setters show a toast and send nothing.
     */
    private var fetchStatus = WorkModeConfigFetchStatus.Load

    /**
     * Each field holds the last known device value for one setting. The defaults stay in place
     * until the matching fetch succeeds, and they also stay when that fetch fails. Setters copy
     * from whatever is held here, so a setter called before its fetch builds the request from the
     * defaults.
     */
    internal var detectConfig = DetectConfig()

    internal var pirConfig = PirConfig()

    internal var captureIntervalConfig = NetworkAovCaptureIntervalConfig(2)

    /**
     * Assigned only by a successful getWorkModeConfig or by WorkTasksResult. Reading it earlier
     * throws, which is why WorkModePlanClick checks isInitialized and the setters check
     * fetchStatus first.
     */
    internal lateinit var mWorkModeConfig: WorkModeConfig

    internal var autoToLowPowerConfig = NetworkAutoToLowPowerConfig(0, 10)

    internal var eventFiringIntervalConfig = NetworkEventFiringIntervalConfig(5)

    /**
     * Runs synchronously on each intent. Long work is done only inside the setters' launched
     * coroutines, so this method returns at once.
     */
    override fun onViewIntent(viewIntent: AovBatteryManageViewIntent) {
        when (viewIntent) {
            AovBatteryManageViewIntent.AovCaptureIntervalClick -> {
                setState(state.copy(captureIntervalPickerShowing = true))
            }

            is AovBatteryManageViewIntent.AovCaptureInterValPickerResult -> {
                // The picker flag is cleared before the setter runs, so the dialog closes even if
                // the request later fails.
                setState(state.copy(captureIntervalPickerShowing = false))
                setAovCaptureInterval(viewIntent.duration)
            }

            AovBatteryManageViewIntent.AovCaptureIntervalPickerDisappear -> {
                setState(state.copy(captureIntervalPickerShowing = false))
            }

            is AovBatteryManageViewIntent.WorkModeChecked -> {
                // The position indexes the current workModeList, so an index outside the list
                // throws. The mode may still be rejected by the fetchStatus gate in
                // setWorkModeConfigMode.
                setWorkModeConfigMode(state.workModeList[viewIntent.position].workMode)
            }

            is AovBatteryManageViewIntent.WorkModeAlertUserAllow -> {
                val mode = state.workModeList[viewIntent.position].workMode
                setWorkModeConfigMode(mode)
                // The "don't prompt again" choice is saved even when setWorkModeConfigMode
                // returned early because the config was still loading or had failed to load.
                if (viewIntent.notPrompt) {
                    workModeDialogConfig.setWorkModeNeedAlertUser(mode, false)
                    setState(state.copy(
                        workModeList = state.workModeList.toMutableList().apply {
                            // removeAt and add at the same index replace one entry in place and
                            // keep the list order. For example, with three modes and position 1,
                            // only the middle entry gets needAlertUser = false.
                            add(viewIntent.position, removeAt(viewIntent.position).copy(needAlertUser = false))
                        }
                    ))
                }
            }

            AovBatteryManageViewIntent.MaximumRecordingDurationClick -> {
                setState(state.copy(maximumRecordingDurationPickerShowing = true))
            }

            is AovBatteryManageViewIntent.MaximumRecordingDurationPickerResult -> {
                setState(state.copy(maximumRecordingDurationPickerShowing = false))
                setWorkModeConfigRecordDuration(viewIntent.duration)
            }

            AovBatteryManageViewIntent.MaximumRecordingDurationPickerDisappear -> {
                setState(state.copy(maximumRecordingDurationPickerShowing = false))
            }

            AovBatteryManageViewIntent.EventFiringIntervalClick -> {
                setState(state.copy(eventFiringIntervalPickerShowing = true))
            }

            is AovBatteryManageViewIntent.EventFiringIntervalPickerResult -> {
                setState(state.copy(eventFiringIntervalPickerShowing = false))
                setEventFiringInterval(viewIntent.duration)
            }

            AovBatteryManageViewIntent.EventFiringIntervalPickerDisappear -> {
                setState(state.copy(eventFiringIntervalPickerShowing = false))
            }

            is AovBatteryManageViewIntent.AutoToLowPowerSwitchChanged -> {
                // Skips a request when the switch already matches the state, for example when the
                // UI reports back the value the state just set. A true value is sent as enable = 1
                // and false as enable = 0; the ratio is kept.
                if (viewIntent.isChecked == state.autoToLowPower) return
                setAutoToLowPowerConfig(
                    autoToLowPowerConfig.copy(enable = if (viewIntent.isChecked) 1 else 0)
                )
            }

            AovBatteryManageViewIntent.AutoToLowPowerSettingClick -> {
                setState(state.copy(autoToLowPowerRatioPickerShowing = true))
            }

            is AovBatteryManageViewIntent.AutoToLowPowerRatioPickerResult -> {
                setState(state.copy(autoToLowPowerRatioPickerShowing = false))
                // Only the ratio changes; the current enable flag is copied from
                // autoToLowPowerConfig.
                setAutoToLowPowerConfig(
                    autoToLowPowerConfig.copy(ratio = viewIntent.ratio)
                )
            }

            AovBatteryManageViewIntent.AutoToLowPowerRatioPickerDisappear -> {
                setState(state.copy(autoToLowPowerRatioPickerShowing = false))
            }

            is AovBatteryManageViewIntent.AiDetectSwitchChanged -> {
                // Same guard as the low-power switch: an unchanged value sends no request.
                if (viewIntent.isChecked == state.aiDetectOpened) return
                setDetectionConfig(viewIntent.isChecked)
            }

            is AovBatteryManageViewIntent.PirSensitivityChanged -> {
                // No equality check here, so picking the same sensitivity again still sends a
                // request and shows a toast.
                setPirConfig(viewIntent.sens)
            }

            AovBatteryManageViewIntent.WorkModePlanClick -> {
                // The lateinit config is set by a successful fetch or an earlier WorkTasksResult.
                // Until then the user is told the data is loading or could not be fetched.
                if (!::mWorkModeConfig.isInitialized) {
                    sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(
                        if (fetchStatus == WorkModeConfigFetchStatus.Load) R.string.data_acquisition else R.string.get_failed
                    )))
                    return
                }
                // The config passed along is the one held locally, including any optimistic edit
                // whose request is still pending.
                sendUiEffect(AovBatteryManageUiEffect.NavWorkModePlan(deviceItem, mWorkModeConfig))
            }

            AovBatteryManageViewIntent.BatteryLeftClick -> {
                sendUiEffect(AovBatteryManageUiEffect.NavBatteryLeft(deviceItem))
            }

            is AovBatteryManageViewIntent.WorkTasksResult -> {
                // Takes the config returned from the plan screen. fetchStatus and the displayed
                // mode and duration are not touched, so later mode or duration edits still depend
                // on the fetch result and start from this config.
                mWorkModeConfig = viewIntent.config
            }
        }
    }

    /**
     *  获取所有配置
     */
    fun fetchAllConfig() {
        // Each setting gets its own child coroutine, so the six requests run at once and finish in
        // any order. Each one writes only its own part of the state. A failure in one does not
        // stop the others, because every getter handles its own failure.
        viewModelScope.launch {
            launch {
                getWorkModeConfig()
            }

            launch {
                getDetectionConfig()
            }

            launch {
                getPirConfig()
            }

            launch {
                getAovCaptureIntervalConfig()
            }

            launch {
                getAutoToLowPowerConfig()
            }

            launch {
                getEventFiringIntervalConfig()
            }
        }
    }

    /**
     * On failure the state keeps its initial value and detectConfig keeps its default. No toast is
     * shown, unlike the work-mode fetch.
     */
    private suspend fun getDetectionConfig() {
        val uuid = deviceItem.uuid
        when (val result = detectionConfigRepository.getDetectionConfig(uuid)) {
            is Result.Failed -> Unit // 不做处理
            is Result.Success -> {
                detectConfig = result.data
                setState(state.copy(
                    aiDetectOpened = detectConfig.humanoidDetectOpened
                ))
            }
        }
    }

    internal suspend fun getPirConfig() {
        val uuid = deviceItem.uuid
        // On success, both the held config and the displayed sensitivity are replaced. Failure
        // leaves both unchanged and shows nothing.
        when (val result = detectionConfigRepository.getPirConfig(uuid)) {
            is Result.Failed -> Unit
            is Result.Success -> {
                pirConfig = result.data
                setState(state.copy(pirSensitivity = pirConfig.sens))
            }
        }
    }

    private suspend fun getAovCaptureIntervalConfig() {
        val uuid = deviceItem.uuid
        when (val result = aovRepository.getCaptureIntervalConfig(uuid)) {
            is Result.Failed -> Unit
            is Result.Success -> {
                captureIntervalConfig = result.data
                setState(state.copy(captureInterval = captureIntervalConfig.interval))
            }
        }
    }

    private suspend fun getAutoToLowPowerConfig() {
        val uuid = deviceItem.uuid
        when (val result = aovRepository.getAutoToLowPowerConfig(uuid)) {
            is Result.Failed -> Unit
            is Result.Success -> {
                // The state gets isEnabled and ratio from the fetched config, so the switch and
                // the ratio label always come from the same object.
                autoToLowPowerConfig = result.data
                setState(state.copy(
                        autoToLowPower = autoToLowPowerConfig.isEnabled,
                        autoToLowPowerRatio = autoToLowPowerConfig.ratio
                    ))
            }
        }
    }

    private suspend fun getEventFiringIntervalConfig() {
        val uuid = deviceItem.uuid
        when (val result = aovRepository.getEventFiringIntervalConfig(uuid)) {
            is Result.Failed -> Unit
            is Result.Success -> {
                eventFiringIntervalConfig = result.data
                setState(state.copy(
                    eventFiringInterval = eventFiringIntervalConfig.interval
                ))
            }
        }
    }

    /**
     * This is the only fetch that reports failure: it sets Error, which blocks later mode and
     * duration edits, and shows a failure toast. On success the status is set before the config is
     * assigned, with no suspension in between, so code that sees SUCCEED can rely on
     * mWorkModeConfig being set.
     */
    internal suspend fun getWorkModeConfig() {
        val uuid = deviceItem.uuid
        when (val result = batteryWorkRepository.getWorkModeConfig(uuid)) {
            is Result.Failed -> {
                fetchStatus = WorkModeConfigFetchStatus.Error
                sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.get_failed)))
            }

            is Result.Success -> {
                fetchStatus = WorkModeConfigFetchStatus.SUCCEED
                mWorkModeConfig = result.data
                updateWorkModeState(mWorkModeConfig.mode)
                setState(state.copy(
                    maximumRecordingDuration = mWorkModeConfig.recordDuration
                ))
            }
        }
    }

    private fun setPirConfig(sens: PirSensitivity) {
        val oldValue = pirConfig
        pirConfig = oldValue.copy(sens = sens)
        // The state updates before the request, and true is passed as the first positional
        // argument of copy, as every setter does before sending.
        setState(state.copy(true, pirSensitivity = sens))
        viewModelScope.launch {
            val uuid = deviceItem.uuid
            when (val result = detectionConfigRepository.setPirConfig(uuid, pirConfig)) {
                is Result.Failed -> {
                    // On failure the whole previous PirConfig is restored, so the screen shows the
                    // sensitivity held before this call.
                    pirConfig = oldValue
                    setState(state.copy(pirSensitivity = oldValue.sens))
                    sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.set_failed)))
                }

                is Result.Success -> {
                    sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.set_success)))
                }
            }
        }
    }

    /**
     * For example, with interval 2, picking 5 shows 5 right away. If the device rejects it, both
     * the field and the state go back to 2 and a failure toast is shown.
     */
    private fun setAovCaptureInterval(duration: Int) {
        val oldValue = captureIntervalConfig
        captureIntervalConfig = oldValue.copy(interval = duration)
        setState(state.copy(
            true,
            captureInterval = duration
        ))
        viewModelScope.launch {
            val uuid = deviceItem.uuid
            when (val result = aovRepository.setCaptureIntervalConfig(uuid, captureIntervalConfig.interval)) {
                is Result.Failed -> {
                    captureIntervalConfig = oldValue
                    setState(state.copy(
                        captureInterval = oldValue.interval
                    ))
                    sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.set_failed)))
                }

                is Result.Success -> {
                    sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.set_success)))
                }
            }
        }
    }

    /**
     * Load and Error both return before any state change, so the checked row in the list stays as
     * it was.
     */
    private fun setWorkModeConfigMode(mode: WorkMode) {
        when (fetchStatus) {
            WorkModeConfigFetchStatus.Load -> {
                sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.data_acquisition)))
                return
            }

            WorkModeConfigFetchStatus.Error -> {
                sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.get_failed)))
                return
            }

            else -> Unit
        }

        // The leading true is set before the mode is changed, matching the other setters.
        setState(state.copy(true))

        val oldValue = mWorkModeConfig
        mWorkModeConfig = mWorkModeConfig.copy(mode = mode)
        updateWorkModeState(mode)
        viewModelScope.launch {
            val uuid = deviceItem.uuid
            when (val result = batteryWorkRepository.setWorkModeConfig(uuid, config = mWorkModeConfig)) {
                is Result.Failed -> {
                    // On failure only the mode is rolled back onto the current config, so a
                    // recordDuration change made while this request was pending is kept. The
                    // list's check marks are recomputed from the old mode.
                    mWorkModeConfig = mWorkModeConfig.copy(mode = oldValue.mode)
                    setState(state.copy(
                        currentWorkMode = oldValue.mode,
                        workModeList = state.workModeList.map { state ->
                            state.copy(isChecked = oldValue.mode == state.workMode)
                        }
                    ))

                    sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.set_failed)))
                }

                is Result.Success -> {
                    sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.set_success)))
                }
            }
        }
    }

    /**
     * Marks exactly one row as checked. For example, with rows for modes A, B and C and mode B,
     * only B gets isChecked = true. If mode matches no row, nothing is checked but currentWorkMode
     * still changes.
     */
    internal fun updateWorkModeState(mode: WorkMode) {
        setState(state.copy(
            currentWorkMode = mode,
            workModeList = state.workModeList.map { state ->
                state.copy(
                    isChecked = mode == state.workMode
                )
            }
        ))
    }

    /**
     * Uses the same gate as setWorkModeConfigMode because both send the full WorkModeConfig.
     * Sending it before the fetch succeeds would read the lateinit field before it is set.
     */
    private fun setWorkModeConfigRecordDuration(duration: Int) {
        when (fetchStatus) {
            WorkModeConfigFetchStatus.Load -> {
                sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.data_acquisition)))
                return
            }

            WorkModeConfigFetchStatus.Error -> {
                sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.get_failed)))
                return
            }

            else -> Unit
        }

        val oldValue = mWorkModeConfig
        mWorkModeConfig = mWorkModeConfig.copy(recordDuration = duration)

        setState(state.copy(true, maximumRecordingDuration = duration))
        viewModelScope.launch {
            val uuid = deviceItem.uuid
            // The whole config is sent, so the current mode goes to the device along with the new
            // duration.
            when (val result = batteryWorkRepository.setWorkModeConfig(uuid, config = mWorkModeConfig)) {
                is Result.Failed -> {
                    // Only recordDuration is rolled back, so a mode change made while this request
                    // was pending survives.
                    mWorkModeConfig = mWorkModeConfig.copy(recordDuration = oldValue.recordDuration)
                    setState(state.copy(maximumRecordingDuration = oldValue.recordDuration))
                    sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.set_failed)))
                }

                is Result.Success -> {
                    sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.set_success)))
                }
            }
        }
    }

    /**
     * Same optimistic pattern as the capture interval. For example, with the default 5 and a pick
     * of 10, the screen shows 10 at once and falls back to 5 if the request fails.
     */
    private fun setEventFiringInterval(duration: Int) {
        val oldValue = eventFiringIntervalConfig
        eventFiringIntervalConfig = oldValue.copy(
            interval = duration
        )
        setState(state.copy(
            true,
            eventFiringInterval = duration
        ))
        viewModelScope.launch {
            val uuid = deviceItem.uuid
            when (val result =
                aovRepository.setEventFiringIntervalConfig(uuid, eventFiringIntervalConfig.interval)) {
                is Result.Failed -> {
                    eventFiringIntervalConfig = oldValue
                    setState(state.copy(
                        eventFiringInterval = oldValue.interval
                    ))
                    sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.set_failed)))
                }

                is Result.Success -> {
                    sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.set_success)))
                }
            }
        }
    }

    /**
     * Takes the full config, so the switch and the ratio picker both go through here. Both the
     * switch and the ratio label update together, and on failure they are restored together.
     */
    private fun setAutoToLowPowerConfig(
        info: NetworkAutoToLowPowerConfig
    ) {
        val oldValue = autoToLowPowerConfig
        autoToLowPowerConfig = info
        setState(state.copy(
                true,
                autoToLowPower = info.isEnabled,
                autoToLowPowerRatio = info.ratio
            ))
        viewModelScope.launch {
            val deviceUuid = deviceItem.uuid
            // The info argument is sent rather than the field. A later call that replaces the
            // field does not change what this request sends.
            when (val result = aovRepository.setAutoToLowPowerConfig(deviceUuid, info)) {
                is Result.Failed -> {
                    autoToLowPowerConfig = oldValue
                    setState(state.copy(
                            autoToLowPower = oldValue.isEnabled,
                            autoToLowPowerRatio = oldValue.ratio
                        ))
                    sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.set_failed)))
                }

                is Result.Success -> {
                    sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.set_success)))
                }
            }
        }
    }

    /**
     * Only humanoidDetectOpened is changed; every other DetectConfig field is copied unchanged
     * from the held config and sent with it.
     */
    private fun setDetectionConfig(isChecked: Boolean) {
        val oldValue = detectConfig
        detectConfig = oldValue.copy(
            humanoidDetectOpened = isChecked
        )
        setState(state.copy(
            true,
            aiDetectOpened = isChecked
        ))
        viewModelScope.launch {
            val uuid = deviceItem.uuid
            when (val result =
                detectionConfigRepository.setDetectionConfig(uuid, detectConfig)) {
                is Result.Failed -> {
                    // On failure the whole previous DetectConfig is restored, not just the one
                    // flag.
                    detectConfig = oldValue
                    setState(state.copy(
                        aiDetectOpened = oldValue.humanoidDetectOpened
                    ))
                    sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.set_failed)))
                }

                is Result.Success -> {
                    sendUiEffect(AovBatteryManageUiEffect.Toast(getResStr(R.string.set_success)))
                }
            }
        }
    }

    /**
     * Load is the starting value. Error and SUCCEED are set only by getWorkModeConfig. Nothing in
     * this class sets it back to Load.
     */
    private enum class WorkModeConfigFetchStatus {
        Load,
        Error,
        SUCCEED
    }
}
