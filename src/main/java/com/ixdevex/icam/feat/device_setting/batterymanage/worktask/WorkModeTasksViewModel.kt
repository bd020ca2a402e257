/*
 * Drives the screen that lists a device's work-mode tasks, starting from the device and config
 * passed in as navigation arguments. Each view intent either edits the list state or sends a
 * one-off effect such as a toast, navigation or finish. In maintenance mode, taps select items and
 * the bottom button deletes the selected ones. Deletions and switch changes go to the device
 * through the repository. The workModeConfig field always holds the last config the device
 * accepted or the details screen returned, and that config is handed back on Finish.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.mvi2.MviViewModel
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.work.DeviceWorkRepository
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.ixdevex.icam.feat.device_setting.R
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class WorkModeTasksViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val workRepository: DeviceWorkRepository,
) : MviViewModel<WorkTasksViewIntent, WorkTasksUiState, WorkTasksUiEffect>({ WorkTasksUiState() }) {

    // The `!!` throws if the caller did not put the device under this key.
    private val deviceItem = savedStateHandle.get<DeviceItem>("arg_device_item")!!
    private var workModeConfig = savedStateHandle.get<WorkModeConfig>("arg_work_mode_config")!!
    // The save that is in progress, so that a newer save can cancel it.
    private var updateJob: Job? = null

    init {
        applyWorkModeConfig(workModeConfig)
    }

    // Saves the task list to the device; the local config is only replaced once the device accepted it.
    private fun saveTaskList(taskList: List<WorkTaskUiState>) {
        // Only the task list changes; every other field comes from the last accepted config.
        val newConfig = workModeConfig.copy(taskList = taskList.toWorkTaskList())
        // Captured before the launch, because the maintenance flag may change while the request is
        // running.
        val wasMaintained = state.isMaintained
        setState(state.run { copy(isLoading = true) })
        // Cancelling the earlier job means only the most recent save applies its result.
        updateJob?.cancel()
        updateJob = viewModelScope.launch {
            val result = workRepository.setWorkModeConfig(deviceItem.uuid, newConfig)
            if (result is Result.Success) {
                workModeConfig = newConfig
                // A successful save always leaves maintenance mode and shows the list that was
                // sent.
                setState(state.run { copy(isMaintained = false, taskList = taskList) })
                updateAllTasks { copy(isMaintained = false, isChecked = false) }
            } else {
                // Outside maintenance mode the list mirrors the config, so restore the last
                // accepted switch values.
                if (!wasMaintained) applyWorkModeConfig(workModeConfig)
                // Only a Failed result carries a message to show; other non-success results end
                // without a toast.
                if (result is Result.Failed) {
                    sendUiEffect(WorkTasksUiEffect.Toast(result.msg))
                }
            }
            // Runs on both the success and the failure path.
            setState(state.run { copy(isLoading = false) })
        }
    }

    // Rebuilds the list with one item transformed in place. For example, [A,B,C] at position 1
    // becomes [A,B',C]. The position must be a valid index.
    private fun updateTaskAt(position: Int, transform: WorkTaskUiState.() -> WorkTaskUiState) {
        val newList = arrayListOf<WorkTaskUiState>()
        newList.addAll(state.taskList)
        newList.add(position, newList.removeAt(position).transform())
        setState(state.run { copy(taskList = newList) })
    }

    private fun updateAllTasks(transform: WorkTaskUiState.() -> WorkTaskUiState) {
        setState(state.run { copy(taskList = state.taskList.map { it.transform() }) })
    }

    override fun onViewIntent(viewIntent: WorkTasksViewIntent) {
        when (viewIntent) {
            WorkTasksViewIntent.TitleRightButtonClick -> {
                // Acts as select-all: if isCheckedAll is true, every item is unchecked, otherwise
                // every item is checked.
                val allChecked = state.taskList.isCheckedAll()
                if (state.isMaintained) {
                    updateAllTasks { copy(isChecked = !allChecked) }
                } else {
                    // An empty list cannot enter maintenance mode.
                    if (state.taskList.isEmpty()) {
                        sendUiEffect(WorkTasksUiEffect.Toast(R.string.data_empty.getResStr()))
                    } else {
                        // The screen flag and each item's flag are both set, so items can show
                        // selection controls.
                        setState(state.run { copy(isMaintained = true) })
                        updateAllTasks { copy(isMaintained = true) }
                    }
                }
            }

            WorkTasksViewIntent.TitleLeftButtonClick -> {
                if (state.isMaintained) {
                    setState(state.run { copy(isMaintained = false) })
                    updateAllTasks { copy(isMaintained = false, isChecked = false) }
                } else {
                    sendUiEffect(WorkTasksUiEffect.Finish(workModeConfig))
                }
            }

            is WorkTasksViewIntent.TaskItemClick -> {
                // Outside maintenance mode, a tap opens the details for that existing task.
                if (state.isMaintained) {
                    updateTaskAt(viewIntent.position) { copy(isChecked = !isChecked) }
                } else {
                    sendUiEffect(WorkTasksUiEffect.NavTaskDetails(deviceItem, workModeConfig, viewIntent.position))
                }
            }

            WorkTasksViewIntent.BottomButtonClick -> {
                if (state.isMaintained) {
                    // Deletes the tasks by saving only the unchecked ones.
                    saveTaskList(state.taskList.filter { !it.isChecked })
                } else {
                    // With 5 tasks the user gets a toast. With 4, details opens with no position,
                    // which adds a new task.
                    if (state.taskList.size >= MAX_TASK_COUNT) {
                        sendUiEffect(WorkTasksUiEffect.Toast(R.string.max_time_action_over.getResStr()))
                    } else {
                        sendUiEffect(WorkTasksUiEffect.NavTaskDetails(deviceItem, workModeConfig))
                    }
                }
            }

            is WorkTasksViewIntent.TaskItemSwitchChanged -> {
                // Skips a repeated value so that no redundant save is sent.
                if (state.taskList[viewIntent.position].isSwitched == viewIntent.isSwitched) return
                updateTaskAt(viewIntent.position) { copy(isSwitched = viewIntent.isSwitched) }
                // This reads the list after updateTaskAt, so it already holds the new switch
                // value.
                saveTaskList(state.taskList)
            }

            is WorkTasksViewIntent.DetailsResult -> {
                // The details screen returns the whole config, so it replaces the local copy and
                // the list is rebuilt from it.
                workModeConfig = viewIntent.workModeConfig
                applyWorkModeConfig(workModeConfig)
            }

            WorkTasksViewIntent.OnBackground -> {
                sendUiEffect(WorkTasksUiEffect.Finish(workModeConfig))
            }
        }
    }

    // The parameter shadows the field of the same name; the list is always rebuilt from the
    // argument.
    private fun applyWorkModeConfig(workModeConfig: WorkModeConfig) {
        setState(state.run { copy(taskList = workModeConfig.taskList.toWorkTaskUiStateList()) })
    }

    companion object {
        const val MAX_TASK_COUNT = 5
    }
}
