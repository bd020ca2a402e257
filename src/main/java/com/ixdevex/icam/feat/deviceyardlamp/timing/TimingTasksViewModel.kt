/*
 * Drives a screen listing one device's lamp timing tasks: it loads them on resume, toggles a
 * task's switch with rollback on failure, opens a detail screen, and runs a delete mode where
 * tasks are checked and removed together. Each intent type is collected as its own flow in
 * onCollectViewIntent, and all of them write to the shared state and effect. deviceUuid is taken
 * from OnResume and later read by navigation and saveTimingTasks. Delete mode is switched only
 * through updateDeleteMode, which resets the title bar icons, bottom button and item flags in one
 * state update.
 */
package com.ixdevex.icam.feat.deviceyardlamp.timing

import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.ktx.filterIsObject
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchIn
import com.ixdevex.icam.core.common.ktx.limiter
import com.ixdevex.icam.core.mvi.MviViewModel
import com.ixdevex.icam.data.device_yardlamp.LampSettingRepository
import com.ixdevex.icam.data.device_yardlamp.model.LampTimingTask
import com.ixdevex.icam.feat.deviceyardlamp.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class TimingTasksViewModel @Inject constructor(
    lampSettingRepository: LampSettingRepository
) : MviViewModel<TimingTasksViewIntent, TimingTasksUiState, TimingTasksUiEffect>(
    TimingTasksUiState()
) {
    private val repository: LampSettingRepository = lampSettingRepository
    /**
     * Overwritten by each OnResume intent; the navigation effects and saveTimingTasks read
     * whatever value it last held.
     */
    private var deviceUuid: String = ""

    override fun onCollectViewIntent() {
        val intent = viewIntent
        // Resumes are dropped while in delete mode, because a reload would replace the list and
        // discard each item's checked and delete-mode flags.
        intent.filterIsInstance<TimingTasksViewIntent.OnResume>()
            .filter { !state.isDeleteMode }
            .onEach {
                deviceUuid = it.uuid
            }
            .map {
                // The loading flag is raised before the request and cleared in the collector
                // whether the request succeeds or fails.
                state = state.copy(isLoadingShowing = true)
                repository.getTimingTasks(it.uuid, 1, 0)
            }
            .launchIn(scope = viewModelScope) { result ->
                state = state.copy(initialized = true, isLoadingShowing = false)
                // On failure the previous task list stays in place and only the result's message
                // is shown.
                if (result.isSuccessful) {
                    state = state.copy(timingTasks = result.data)
                } else {
                    effect = TimingTasksUiEffect.Toast(result.msg)
                }
            }

        intent.filterIsObject(TimingTasksViewIntent.OnTitleBarLeftClick)
            .limiter()
            .launchIn(scope = viewModelScope) {
                // In delete mode the left button leaves delete mode instead of closing the screen.
                if (state.isDeleteMode) {
                    updateDeleteMode(false)
                } else {
                    effect = TimingTasksUiEffect.Finish
                }
            }

        intent.filterIsObject(TimingTasksViewIntent.OnTitleBarRightClick)
            .limiter()
            .launchIn(scope = viewModelScope) {
                // The right button selects or clears all items in delete mode; otherwise it enters
                // delete mode only when there is at least one task.
                if (state.isDeleteMode) {
                    updateAllChecked(!state.isAllChecked())
                } else if (state.timingTasks.isEmpty()) {
                    effect = TimingTasksUiEffect.Toast(getResStr(R.string.data_empty))
                } else {
                    updateDeleteMode(true)
                }
            }
        intent.filterIsInstance<TimingTasksViewIntent.OnItemClick>()
            .limiter()
            .launchIn(scope = viewModelScope) {
                if (state.isDeleteMode) {
                    // Flips the checked flag of the tapped item only. With three unchecked items,
                    // tapping position 1 gives submitEnabled true and the unchecked select-all
                    // icon, since not every item is checked.
                    val newList = state.timingTasks.mapIndexed { index, timingTask ->
                        if (index == it.position) {
                            timingTask.copy(isChecked = !timingTask.isChecked)
                        } else {
                            timingTask
                        }
                    }
                    // The local snapshot makes the following copy build on one read of state.
                    val state = state
                    val isAllChecked = newList.all { it.isChecked }
                    val isBeChecked = newList.any { it.isChecked }
                    this.state = 
                        state.copy(
                            submitEnabled = isBeChecked,
                            timingTasks = newList,
                            titleBarRightIconRes = if (isAllChecked) {
                                R.drawable.ic_select_all_checked
                            } else {
                                R.drawable.ic_select_all_unchecked
                            },
                        )
                    
                } else {
                    // Outside delete mode a tap passes the whole list and the tapped position to
                    // the detail screen.
                    effect = 
                        TimingTasksUiEffect.NavTimingDetail(
                            uuid = deviceUuid,
                            tasks = state.timingTasks,
                            targetIndex = it.position
                        )
                    
                }
            }
        // Switch events that already match the stored value are dropped, so no save request is
        // sent for them.
        intent.filterIsInstance<TimingTasksViewIntent.OnItemSwitchClicked>()
            .filter { it.isOpened != state.timingTasks[it.position].isOpened }
            .mapLatest {
                val oldList = state.timingTasks
                val newList = setTaskOpened(it.position, it.isOpened)
                state = state.copy(timingTasks = newList)
                // Roll back the optimistic switch change if saving fails
                if (!saveTimingTasks(newList)) {
                    // oldList was captured before the optimistic update, so a failed save restores
                    // the list exactly as it was.
                    state = state.copy(timingTasks = oldList)
                }
            }
            .launchIn(scope = viewModelScope)

        intent.filterIsObject(TimingTasksViewIntent.OnBottomBtnClicked)
            .limiter()
            .launchIn(scope = viewModelScope) {
                if (!state.isDeleteMode) {
                    effect = 
                        if (state.timingTasks.size >= 10) {
                            TimingTasksUiEffect.Toast(getResStr(R.string.max_time_action_over))
                        } else {
                            TimingTasksUiEffect.NavTimingDetail(
                                uuid = deviceUuid,
                                tasks = state.timingTasks,
                                targetIndex = -1
                            )
                        }
                    
                } else {
                    // The unchecked tasks are saved as the complete new list. State and delete
                    // mode change only after the save succeeds, so a failure keeps the selections.
                    val newList = state.timingTasks.filterNot { it.isChecked }
                    if (saveTimingTasks(newList)) {
                        state = state.copy(timingTasks = newList)
                        updateDeleteMode(false)
                    }
                }
            }
    }

    private fun updateDeleteMode(deleteMode: Boolean) {
        val titleBarLeftIconRes = if (deleteMode) {
            R.drawable.ic_brirolin_global_icon_close_lockbell
        } else {
            R.drawable.ic_back_arrow
        }

        // On entering delete mode, the right icon reflects whether every item is already checked.
        val titleBarRightIconRes = when {
            !deleteMode -> R.drawable.ic_brirolin_global_icon_delete
            state.isAllChecked() -> R.drawable.ic_select_all_checked
            else -> R.drawable.ic_select_all_unchecked
        }

        val bottomBtnTextRes = if (deleteMode) {
            R.string.message_delete_selected
        } else {
            R.string.add
        }

        // Outside delete mode the bottom button is always enabled; inside delete mode it needs at
        // least one checked item.
        val isBeChecked = if (deleteMode) {
            state.isBeChecked()
        } else {
            true
        }

        val bottomBtnBgRes = if (deleteMode) {
            R.drawable.global_rounded_btn_red_background
        } else {
            R.drawable.global_rounded_btn_background
        }

        // Each item gets the mode flag as well, so list rows can render from the task alone.
        val timingTasks = state.timingTasks.map {
            it.copy(isDeleteMode = deleteMode)
        }

        state = 
            state.copy(
                isDeleteMode = deleteMode,
                titleBarLeftIconRes = titleBarLeftIconRes,
                titleBarRightIconRes = titleBarRightIconRes,
                submitTextRes = bottomBtnTextRes,
                submitEnabled = isBeChecked,
                submitBackgroundRes = bottomBtnBgRes,
                timingTasks = timingTasks,
            )
        
    }

    /**
     * Sets every item to the same checked value and ties submitEnabled and the select-all icon to
     * it.
     */
    private fun updateAllChecked(isChecked: Boolean) {
        val state = state
        this.state = 
            state.copy(
                titleBarRightIconRes = if (isChecked) {
                    R.drawable.ic_select_all_checked
                } else {
                    R.drawable.ic_select_all_unchecked
                },
                submitEnabled = isChecked,
                timingTasks = state.timingTasks.map { it.copy(isChecked = isChecked) }
            )
        
    }

    /**
     * Builds a new list in which only the item at position is replaced through syncByOpened; a
     * position outside the list returns an unchanged copy.
     */
    private fun setTaskOpened(position: Int, opened: Boolean): List<LampTimingTask> {
        val timingTasks = mutableListOf<LampTimingTask>()
        state.timingTasks.forEachIndexed { index, lampTimingTask ->
            if (index == position) {
                timingTasks.add(lampTimingTask.syncByOpened(opened))
            } else {
                timingTasks.add(lampTimingTask)
            }
        }
        return timingTasks
    }

    /**
     * Sends the whole list for the current deviceUuid. On failure it shows the result's message
     * and returns false, leaving any state changes to the caller.
     */
    private suspend fun saveTimingTasks(timingTasks: List<LampTimingTask>): Boolean {
        val result = repository.updateTimingTasks(deviceUuid, timingTasks)
        if (!result.isSuccessful) {
            effect = TimingTasksUiEffect.Toast(result.msg)
        }
        return result.isSuccessful
    }
}
