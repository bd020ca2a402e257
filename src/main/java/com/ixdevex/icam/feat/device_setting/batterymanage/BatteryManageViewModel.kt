/*
 * Backs a battery-management settings screen for one device. It loads the device's work mode,
 * detection, PIR and screen-alarm configs, turns them into UI state, and sends user changes back
 * to the device. fetchAllConfig, started from init, fills both the private config copies and the
 * state. Every later change goes through onViewIntent, which rejects actions until the work-mode
 * fetch has succeeded. Each setter keeps the old config, writes the new one to its field and to
 * state, and sends it through a repository in viewModelScope; on a Failed result it restores the
 * old value and shows a toast.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.mvi2.MviViewModel
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.detection.DeviceDetectionConfigRepository
import com.ixdevex.icam.data.deviceconfig.detection.model.DetectConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.NetworkScreenAttrConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.PirConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.PirSensitivity
import com.ixdevex.icam.data.deviceconfig.work.DeviceWorkRepository
import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.ixdevex.icam.feat.device_setting.R
import com.tg.data.bean.DeviceItem
import com.tg.data.helper.DeviceItemHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@HiltViewModel
internal class BatteryManageViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    workModeFactory: WorkModeFactory,
    private val workModeDialogConfig: WorkModeDialogConfig,
    private val batteryWorkRepository: DeviceWorkRepository,
    private val detectionConfigRepository: DeviceDetectionConfigRepository
) : MviViewModel<BatteryManageViewIntent, BatterManageUiState, BatteryManageUiEffect>(
    { BatterManageUiState() }
) {

    // This is a required navigation argument: the !! makes construction throw if the saved state
    // has no DeviceItem under "arg_device_item".
    private val deviceItem: DeviceItem = savedStateHandle.get<DeviceItem>("arg_device_item")!!
    // Set only by a successful fetchWorkModeConfig or by WorkTasksResult. Every read sits behind
    // the SUCCEED gate in onViewIntent, because reading it before assignment throws
    // UninitializedPropertyAccessException.
    private lateinit var mWorkModeConfig: WorkModeConfig

    init {
        // The mode list and the battery-left entry depend only on the device, so they are set
        // synchronously before any loading starts. Bird feeder devices hide the battery-left
        // entry.
        setState(state.copy(
            workModeList = workModeFactory.getWorkModeList(deviceItem),
            batteryLeftVisible = if (DeviceItemHelper.isBirdFeeder(deviceItem)) false else true
        ))
        // This is the only caller of fetchAllConfig, so configs are loaded once per view model.
        fetchAllConfig()
    }

    // This gates onViewIntent. It starts at Load, and only fetchWorkModeConfig moves it to SUCCEED
    // or Error. Because there is no reload, an Error status stays for the life of the view model.
    private var fetchStatus: WorkModeConfigFetchStatus = WorkModeConfigFetchStatus.Load
    // These local config copies start as default instances and are replaced on a successful fetch.
    // A failed fetch leaves the defaults in place, and the setters build their requests from these
    // copies.
    private var detectConfig = DetectConfig()
    private var screenAttrConfig = NetworkScreenAttrConfig()
    private var pirConfig = PirConfig()

    override fun onViewIntent(viewIntent: BatteryManageViewIntent) {
        // User actions are ignored until the work mode config has been fetched successfully
        when (fetchStatus) {
            WorkModeConfigFetchStatus.Load -> {
                sendUiEffect(BatteryManageUiEffect.Toast(getResStr(R.string.data_acquisition)))
                return
            }
            WorkModeConfigFetchStatus.Error -> {
                sendUiEffect(BatteryManageUiEffect.Toast(getResStr(R.string.get_failed)))
                return
            }
            else -> { }
        }

        when (viewIntent) {
            is BatteryManageViewIntent.WorkModeChecked -> {
                // position must be a valid index into the current state.workModeList, whose order
                // comes from workModeFactory.
                val workMode = state.workModeList[viewIntent.position].workMode
                setWorkMode(workMode)
            }
            is BatteryManageViewIntent.WorkModeAlertUserAllow -> {
                val workMode = state.workModeList[viewIntent.position].workMode
                setWorkMode(workMode)
                // When notPrompt is set, the choice is stored through workModeDialogConfig and the
                // matching list item's needAlertUser is cleared, so the UI state stops flagging
                // this mode.
                if (viewIntent.notPrompt) {
                    workModeDialogConfig.setWorkModeNeedAlertUser(workMode, false)
                    val workModeNewList = arrayListOf<WorkModeUiState>()
                    workModeNewList.addAll(state.workModeList)
                    // This replaces one item in place: removeAt followed by add at the same index
                    // keeps the order. For example, [A, B, C] with position 1 becomes [A, B', C],
                    // where only B' has needAlertUser = false.
                    workModeNewList.add(viewIntent.position, workModeNewList.removeAt(viewIntent.position).copy(needAlertUser = false))
                    setState(state.copy(workModeList = workModeNewList))
                }
            }
            BatteryManageViewIntent.RecordDurationClick -> {
                setState(state.copy(recordDurationPickerShowing = true))
            }
            is BatteryManageViewIntent.RecordDurationPickerResult -> {
                // The picker is closed before the request is sent. Dismissing it without a result
                // only closes it.
                setState(state.copy(recordDurationPickerShowing = false))
                setWorkModeRecordDuration(viewIntent.duration)
            }
            BatteryManageViewIntent.RecordDurationPickerDisappear -> {
                setState(state.copy(recordDurationPickerShowing = false))
            }
            is BatteryManageViewIntent.HumanoidDetectSwitchChanged -> {
                setHumanoidDetectEnabled(viewIntent.isChecked)
            }
            is BatteryManageViewIntent.PirSensitivityChanged -> {
                setPirSensitivity(viewIntent.sens)
            }
            BatteryManageViewIntent.WorkModePlanClick -> {
                // The current config is passed along so the plan screen starts from the values
                // this view model holds.
                sendUiEffect(BatteryManageUiEffect.NavWorkModePlan(deviceItem, mWorkModeConfig))
            }
            is BatteryManageViewIntent.ScreenAlarmSwitchChanged -> {
                setScreenAlarmEnabled(viewIntent.isChecked)
            }
            BatteryManageViewIntent.BatteryLeftClick -> {
                sendUiEffect(BatteryManageUiEffect.NavBatteryLeft(deviceItem))
            }
            is BatteryManageViewIntent.WorkTasksResult -> {
                // Only the local copy is replaced. No request is sent, and the checked mode and
                // record duration in state are not refreshed here.
                mWorkModeConfig = viewIntent.config
            }
        }
    }

    private fun fetchAllConfig() {
        viewModelScope.launch {
            // One isLoading flag covers all four loads, and it is cleared only after the last
            // await returns.
            setState(state.copy(isLoading = true))
            // The four configs are fetched concurrently and awaited in order
            val fetchWorkMode = async { fetchWorkModeConfig() }
            val fetchDetection = async { fetchDetectionConfig() }
            val fetchPir = async { fetchPirConfig() }
            val fetchScreen = async { fetchScreenAttrConfig() }
            // Awaiting in a fixed order does not serialise the work; the total wait is set by the
            // slowest of the four.
            fetchWorkMode.await()
            fetchDetection.await()
            fetchPir.await()
            fetchScreen.await()
            setState(state.copy(isLoading = false))
        }
    }

    private suspend fun fetchWorkModeConfig() {
        when (val result = batteryWorkRepository.getWorkModeConfig(deviceItem.uuid)) {
            is Result.Success<WorkModeConfig> -> {
                // Only a successful work-mode fetch unlocks onViewIntent. Failures of the
                // detection, PIR and screen fetches are silent and leave their defaults.
                fetchStatus = WorkModeConfigFetchStatus.SUCCEED
                mWorkModeConfig = result.data
                // This sets the checked item and section visibility from the fetched mode, then
                // seeds the record duration shown in the picker.
                updateWorkModeChecked(mWorkModeConfig.mode)
                setState(state.copy(recordDuration = mWorkModeConfig.recordDuration))
            }
            is Result.Failed -> {
                fetchStatus = WorkModeConfigFetchStatus.Error
                sendUiEffect(BatteryManageUiEffect.Toast(getResStr(R.string.get_failed)))
            }
        }
    }

    private fun updateWorkModeChecked(workMode: WorkMode) {
        // Every item whose workMode equals the given mode is checked and all others are unchecked;
        // if no item matches, none is checked.
        setState(state.copy(workModeList = state.workModeList.map { it.copy(isChecked = workMode == it.workMode) }))
        applyWorkModeState(workMode)
    }

    private fun applyWorkModeState(workMode: WorkMode) {
        // Visibility per mode: SUPER_POWER_SAVING hides humanoid detection and the record/humanoid
        // row, POWER_SUPPLY hides only the record/humanoid row, and only USER_DEFINED shows the
        // plan entry. Screen alarm is visible in every listed mode. Any other mode keeps the
        // current flags.
        val workModeState = when (workMode) {
            WorkMode.PERFORMANCE_FIRST -> {
                state.copy(
                    workModePlanVisible = false,
                    humanoidDetectVisible = true,
                    recordAndHumanoidVisible = true,
                    screenAlarmVisible = true,
                )
            }
            WorkMode.POWER_SAVING -> {
                state.copy(
                    workModePlanVisible = false,
                    humanoidDetectVisible = true,
                    recordAndHumanoidVisible = true,
                    screenAlarmVisible = true,
                )
            }
            WorkMode.MICRO_POWER -> {
                state.copy(
                    workModePlanVisible = false,
                    humanoidDetectVisible = true,
                    recordAndHumanoidVisible = true,
                    screenAlarmVisible = true,
                )
            }
            WorkMode.SUPER_POWER_SAVING -> {
                state.copy(
                    workModePlanVisible = false,
                    humanoidDetectVisible = false,
                    recordAndHumanoidVisible = false,
                    screenAlarmVisible = true,
                )
            }
            WorkMode.USER_DEFINED -> {
                state.copy(
                    workModePlanVisible = true,
                    humanoidDetectVisible = true,
                    recordAndHumanoidVisible = true,
                    screenAlarmVisible = true,
                )
            }
            WorkMode.POWER_SUPPLY -> {
                state.copy(
                    workModePlanVisible = false,
                    humanoidDetectVisible = true,
                    recordAndHumanoidVisible = false,
                    screenAlarmVisible = true
                )
            }
            else -> state
        }
        // PIR visibility depends only on the device, not on the mode, and is applied on top of the
        // mode table.
        setState(workModeState.copy(pirVisible = DeviceItemHelper.isSupportPirWake(deviceItem)))
    }

    // The update is optimistic. The UI and config change before the request, and the previous
    // duration is restored if the device rejects it.
    private fun setWorkModeRecordDuration(duration: Int) {
        // lastDuration holds the whole previous config, but rollback restores only its
        // recordDuration, so a mode change made in the meantime is kept.
        val lastDuration = mWorkModeConfig
        mWorkModeConfig = lastDuration.copy(recordDuration = duration)
        setState(state.copy(
            isLoading = true,
            recordDuration = duration
        ))
        viewModelScope.launch {
            when (val result = batteryWorkRepository.setWorkModeConfig(deviceItem.uuid, mWorkModeConfig)) {
                is Result.Success<*> -> {

                }
                is Result.Failed -> {
                    mWorkModeConfig = mWorkModeConfig.copy(recordDuration = lastDuration.recordDuration)
                    // State is reverted along with the field, so the picker shows the duration the
                    // device still has.
                    setState(state.copy(recordDuration = lastDuration.recordDuration))
                    sendUiEffect(BatteryManageUiEffect.Toast(getResStr(R.string.device_name_changed_failure)))
                }
            }
            setState(state.copy(isLoading = false))
        }
    }

    private fun setWorkMode(mode: WorkMode) {
        setState(state.copy(isLoading = true))
        // Loading is shown before the optimistic switch, so the checked item and visibility change
        // while the request is in flight.
        val lastMode = mWorkModeConfig
        mWorkModeConfig = lastMode.copy(mode = mode)
        updateWorkModeChecked(mode)
        viewModelScope.launch {
            when (val result = batteryWorkRepository.setWorkModeConfig(deviceItem.uuid, mWorkModeConfig)) {
                is Result.Success<*> -> {

                }
                is Result.Failed -> {
                    // Only the mode field is restored. updateWorkModeChecked then runs again so
                    // the checked item and section visibility follow the old mode.
                    mWorkModeConfig = mWorkModeConfig.copy(mode = lastMode.mode)
                    updateWorkModeChecked(lastMode.mode)
                    sendUiEffect(BatteryManageUiEffect.Toast(getResStr(R.string.device_name_changed_failure)))
                }
            }
            // isLoading is cleared after both outcomes. With several requests in flight, the first
            // one to finish clears it.
            setState(state.copy(isLoading = false))
        }
    }

    private suspend fun fetchDetectionConfig() {
        when (val result = detectionConfigRepository.getDetectionConfig(deviceItem.uuid)) {
            is Result.Success<DetectConfig> -> {
                detectConfig = result.data
                // A failed fetch leaves humanoidDetectOpened at its initial state value, and a
                // later toggle sends a request built from the default DetectConfig.
                setState(state.copy(humanoidDetectOpened = detectConfig.humanoidDetectOpened))
            }
            is Result.Failed -> {

            }
        }
    }

    private fun setHumanoidDetectEnabled(enabled: Boolean) {
        val lastConfig = detectConfig
        detectConfig = detectConfig.copy(humanoidDetectOpened = enabled)
        setState(state.copy(
            isLoading = true,
            humanoidDetectOpened = enabled
        ))
        viewModelScope.launch {
            when (detectionConfigRepository.setDetectionConfig(deviceItem.uuid, detectConfig)) {
                is Result.Success<*> -> {

                }
                is Result.Failed -> {
                    // Unlike the work-mode setters, this restores the whole previous DetectConfig
                    // instead of a single field.
                    detectConfig = lastConfig
                    setState(state.copy(humanoidDetectOpened = lastConfig.humanoidDetectOpened))
                    sendUiEffect(BatteryManageUiEffect.Toast(getResStr(R.string.device_name_changed_failure)))
                }
            }
            setState(state.copy(isLoading = false))
        }
    }

    private suspend fun fetchScreenAttrConfig() {
        // The screen attribute config is read only for devices that support PIR wake. For other
        // devices, screenAttrConfig stays default and screenAlarmOpened keeps its initial state
        // value.
        if (!DeviceItemHelper.isSupportPirWake(deviceItem)) {
            return
        }
        when (val result = detectionConfigRepository.getScreenAttrConfig(deviceItem.uuid)) {
            is Result.Success<NetworkScreenAttrConfig> -> {
                screenAttrConfig = result.data
                setState(state.copy(screenAlarmOpened = screenAttrConfig.isOpened))
            }
            is Result.Failed -> { }
        }
    }

    private fun setScreenAlarmEnabled(enabled: Boolean) {
        val lastConfig = screenAttrConfig
        // The first constructor argument is set to 1 for on and 0 for off. Rollback restores the
        // state from lastConfig.isOpened.
        screenAttrConfig = screenAttrConfig.copy(if (enabled) 1 else 0)
        setState(state.copy(
            isLoading = true,
            screenAlarmOpened = enabled
        ))
        viewModelScope.launch {
            when (detectionConfigRepository.setScreenAttrConfig(deviceItem.uuid, screenAttrConfig)) {
                is Result.Success<*> -> { }
                is Result.Failed -> {
                    screenAttrConfig = lastConfig
                    setState(state.copy(screenAlarmOpened = lastConfig.isOpened))
                    sendUiEffect(BatteryManageUiEffect.Toast(getResStr(R.string.device_name_changed_failure)))
                }
            }
            setState(state.copy(isLoading = false))
        }
    }

    private suspend fun fetchPirConfig() {
        when (val result = detectionConfigRepository.getPirConfig(deviceItem.uuid)) {
            is Result.Success<PirConfig> -> {
                pirConfig = result.data
                // The fetched sensitivity seeds the PIR control; on failure the control keeps its
                // initial state value.
                setState(state.copy(pirSensitivity = pirConfig.sens))
            }
            is Result.Failed -> {

            }
        }
    }

    private fun setPirSensitivity(sensitivity: PirSensitivity) {
        val lastConfig = pirConfig
        // The sensitivity is applied to both the local copy and the state before the request, and
        // the whole previous PirConfig is restored if the request fails.
        pirConfig = pirConfig.copy(sens = sensitivity)
        setState(state.copy(
            isLoading = true,
            pirSensitivity = sensitivity
        ))
        viewModelScope.launch {
            when (detectionConfigRepository.setPirConfig(deviceItem.uuid, pirConfig)) {
                is Result.Success<*> -> {

                }
                is Result.Failed -> {
                    pirConfig = lastConfig
                    setState(state.copy(pirSensitivity = lastConfig.sens))
                    sendUiEffect(BatteryManageUiEffect.Toast(getResStr(R.string.device_name_changed_failure)))
                }
            }
            setState(state.copy(isLoading = false))
        }
    }

    // Load and Error each make onViewIntent show their own toast and drop the action. Only SUCCEED
    // lets intents through.
    private enum class WorkModeConfigFetchStatus {
        Load,
        Error,
        SUCCEED,
    }
}
