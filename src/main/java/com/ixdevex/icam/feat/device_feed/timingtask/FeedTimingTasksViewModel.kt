/*
 * Runs the screen that lists a device's timed feeding tasks. It reads a device item and a feed
 * config from saved state, then loads the task list from the repository straight away. View
 * intents switch between a normal mode and a maintained mode. In normal mode, taps open task
 * details. In maintained mode, taps check items and the bottom button saves the list without the
 * checked items. Each edit replaces state with a newly built list, and saves go through
 * updateTaskList, which cancels any earlier save still running.
 */
package com.ixdevex.icam.feat.device_feed.timingtask

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.mvi2.MviViewModel
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.device_feed.FeedRepository
import com.ixdevex.icam.data.device_feed.model.FeedConfig
import com.ixdevex.icam.feat.device_feed.R
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class FeedTimingTasksViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val repository: FeedRepository
) : MviViewModel<
        FeedTimingTasksViewIntent,
        FeedTimingTasksUiState,
        FeedTimingTasksUiEffect>(
    { FeedTimingTasksUiState() }
) {

    // The double-bang makes construction throw if the navigation argument is absent, so both
    // values are non-null for the ViewModel's whole life.
    val deviceItem = savedStateHandle.get<DeviceItem>("arg_device_item")!!
    val feedConfig = savedStateHandle.get<FeedConfig>("arg_feed_config")!!

    private var updateJob: Job? = null
    init {
        fetchTaskList()
    }

    fun fetchTaskList() {
        // isLoading is raised before the coroutine starts. Both outcomes clear it again, and a
        // failure still sets isFetched so the screen can leave its initial state.
        setState(state.run { copy(isLoading = true) })
        viewModelScope.launch {
            when(val result = repository.getTimingTasks(deviceItem.uuid)) {
                is Result.Failed -> {
                    sendUiEffect(FeedTimingTasksUiEffect.Toast(getResStr(R.string.read_set_fail)))
                    setState(state.run { copy(isFetched = true, isLoading = false) })
                }
                is Result.Success -> {
                    setState(state.run { copy(isFetched = true, tasks = result.data.toTaskItemList().toMutableList(), isLoading = false) })
                }
            }
        }
    }

    // A failed save puts back oldList, the tasks as they stood before a switch was changed.
    fun updateTaskList(newList: List<FeedTimingTaskItem>, oldList: List<FeedTimingTaskItem>? = null) {
        setState(state.run { copy(isLoading = true) })
        // Only the latest update request is kept running
        updateJob?.cancel()
        updateJob = viewModelScope.launch {
            // The request sends newList, not the current state, so a cancelled earlier save cannot
            // overwrite it.
            when(val result = repository.updateTimingTasks(deviceItem.uuid, newList.toTaskList())) {
                is Result.Failed -> {
                    // With no oldList, as in the bulk delete, the current tasks are kept, because
                    // that path never changed state before saving.
                    setState(state.run { copy(tasks = oldList ?: tasks, isLoading = false) })
                    sendUiEffect(FeedTimingTasksUiEffect.Toast(result.msg))
                }
                is Result.Success -> {
                    // After a successful save, maintained mode is left and every item has its
                    // check mode and check mark cleared.
                    setState(state.run { copy(tasks = newList.toMutableList(), isMaintained = false, isLoading = false) })
                    updateAllTasks { copy(isCheckMode = false, isChecked = false) }
                }
            }
        }
    }

    // Copies the list and swaps the item at position for its transformed copy at the same index. A
    // position outside 0 until tasks.size throws from removeAt.
    fun updateTask(position: Int, transform: FeedTimingTaskItem.() -> FeedTimingTaskItem) {
        setState(state.run {
            mutableListOf<FeedTimingTaskItem>().apply {
                addAll(state.tasks)
                removeAt(position).apply { add(position, this.transform()) }
            }.run { copy(tasks = this) }
        })
    }

    fun updateAllTasks(transform: FeedTimingTaskItem.() -> FeedTimingTaskItem) {
        setState(state.run {
            mutableListOf<FeedTimingTaskItem>().apply {
                state.tasks.forEach {
                    add(it.transform())
                }
            }.run { copy(tasks = this) }
        })
    }
    override fun onViewIntent(viewIntent: FeedTimingTasksViewIntent): Unit = viewIntent.run {
        when(this) {
            is FeedTimingTasksViewIntent.DetailsResult -> setState(state.run { copy(tasks = newList.toMutableList()) })
            is FeedTimingTasksViewIntent.TaskItemClick -> {
                if (state.isMaintained) {
                    updateTask(position) { copy(isChecked = !isChecked) }
                } else rateLimit {
                    sendUiEffect(FeedTimingTasksUiEffect.NavTaskDetails(deviceItem, feedConfig, state.tasks, position))
                }
            }
            is FeedTimingTasksViewIntent.TaskItemSwitchChanged -> {
                // A switch event that matches the stored value returns early, so no save is sent.
                if (state.tasks[position].isSwitched == isSwitched) return
                // This keeps the pre-change list. updateTask builds a new list and does not touch
                // this one, so it can be restored if the save fails.
                val oldList = state.tasks
                updateTask(position) { copy(isSwitched = this@run.isSwitched) }
                updateTaskList(state.tasks, oldList)
            }
            is FeedTimingTasksViewIntent.BottomButtonClick -> rateLimit {
                if (state.isMaintained) {
                    updateTaskList(state.tasks.filterNot { it.isChecked })
                } else sendUiEffect(
                    if (state.tasks.size >= feedConfig.maxTimingTask)
                        FeedTimingTasksUiEffect.Toast(getResStr(R.string.max_time_action_over))
                    else
                        FeedTimingTasksUiEffect.NavTaskDetails(deviceItem, feedConfig, state.tasks)
                )
            }
            is FeedTimingTasksViewIntent.TitleRightButtonClick -> {
                if (state.isMaintained) {
                    // Every item gets the inverse of isCheckedAll, so it checks all items unless
                    // all are already checked, in which case it unchecks them.
                    updateAllTasks { copy(isChecked = !state.tasks.isCheckedAll()) }
                } else if (state.tasks.isEmpty()) {
                    sendUiEffect(FeedTimingTasksUiEffect.Toast(getResStr(R.string.data_empty)))
                } else {
                    setState(state.run { copy(isMaintained = true) })
                    updateAllTasks { copy(isCheckMode = true) }
                }
            }
            is FeedTimingTasksViewIntent.TitleLeftButtonClick -> {
                // In maintained mode the left button only exits that mode and clears the checks.
                // Otherwise it ends the screen.
                if (state.isMaintained) {
                    setState(state.run { copy(isMaintained = false) })
                    updateAllTasks { copy(isCheckMode = false, isChecked = false) }
                    return
                }
                sendUiEffect(FeedTimingTasksUiEffect.Finish)
            }
        }
    }
}
