/*
 * Edits one scheduled feeding task, either an existing one or a new one, and saves the whole task
 * list for a device. The device, feed config, task list and optional position come from saved
 * state, and the task being edited is mirrored into the UI state. Picker and day-toggle intents
 * change only the UI state. The title's right button copies that state into the task, checks for
 * clashes with other tasks at the same time, and then sends the full list to the repository. A
 * success finishes with the new list; a clash or a failure shows a toast.
 */
package com.ixdevex.icam.feat.device_feed.timingtask.details

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.mvi2.MviViewModel
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.device_feed.FeedRepository
import com.ixdevex.icam.data.device_feed.model.DateItem
import com.ixdevex.icam.data.device_feed.model.FeedConfig
import com.ixdevex.icam.feat.device_feed.R
import com.ixdevex.icam.feat.device_feed.timingtask.FeedTimingTaskItem
import com.ixdevex.icam.feat.device_feed.timingtask.toTaskList
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class FeedTimingTaskDetailsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val feedRepository: FeedRepository
) : MviViewModel<FeedTimingTaskDetailsViewIntent, FeedTimingTaskDetailsUiState, FeedTimingTaskDetailsUiEffect>(
    { FeedTimingTaskDetailsUiState() }
) {
    // These arguments must be in saved state, or the non-null assertions throw when the view model
    // is built.
    private val deviceItem = savedStateHandle.get<DeviceItem>("arg_device_item")!!
    private val feedConfig = savedStateHandle.get<FeedConfig>("arg_feed_config")!!
    private val timingTaskList = savedStateHandle.get<List<FeedTimingTaskItem>>(
        "arg_timing_task_list"
    )!!.toMutableList()
    // Null or out-of-range means a new task is added rather than an existing one edited.
    private val updatePosition =
        savedStateHandle.get<Int>("arg_update_position")

    // Edits the item at the given position, or appends a new enabled task
    private var editingItem = updatePosition?.takeIf { timingTaskList.indices.contains(it) }
        ?.let { timingTaskList[it] } ?: FeedTimingTaskItem(isSwitched = true).also {
        // A new task is appended at once, so saving always finds it in the list by identity.
        timingTaskList.add(it)
    }

    // Holds the save in flight so that a second save cancels it, and only the latest request can
    // send an effect.
    private var updateJob: Job? = null

    init {
        setState(
            state.copy(
                time = editingItem.time,
                amount = editingItem.amount,
                maxFeedAmount = feedConfig.maxFeedAmount,
                repeatList = editingItem.repeatList
            )
        )
    }

    // Another task at the same time conflicts unless both repeat on disjoint days
    private fun hasTimeConflict(): Boolean {
        // Compares by reference so that the edited task is not matched against itself.
        timingTaskList.forEach {
            if (it !== editingItem && it.time == editingItem.time) {
                val a = it.repeatFlag
                val b = editingItem.repeatFlag
                // For example, flags 3 and 4 share no bits and do not clash, while 3 and 2 share
                // bit 2 and do clash.
                if (a == 0 || b == 0 || (a and b) > 0) return true
            }
        }
        return false
    }

    // Copies the list and replaces one element, so the previous state's list is never mutated; a
    // bad position throws.
    private fun updateDateList(position: Int, block: DateItem.() -> DateItem) {
        val state = state
        setState(
            ArrayList<DateItem>().apply {
                addAll(state.repeatList)
                // The item is removed and then reinserted at the same index, which keeps the order
                // of the other days.
                add(position, block(removeAt(position)))
            }.run { state.copy(repeatList = this) }
        )
    }

    private fun updateTaskList(newList: List<FeedTimingTaskItem>) {
        // On a clash nothing is sent and loading is not shown, but the list keeps the edited
        // values.
        if (hasTimeConflict()) {
            sendUiEffect(FeedTimingTaskDetailsUiEffect.Toast(getResStr(R.string.timing_task_repetition)))
            return
        }

        setState(state.copy(isLoading = true))
        updateJob?.cancel()
        updateJob = viewModelScope.launch {
            val result = feedRepository.updateTimingTasks(deviceItem.uuid, newList.toTaskList())
            // Loading is cleared before the effect is sent, whatever the result.
            setState(state.copy(isLoading = false))
            when (result) {
                is Result.Success -> sendUiEffect(FeedTimingTaskDetailsUiEffect.Finish(newList))
                is Result.Failed -> sendUiEffect(FeedTimingTaskDetailsUiEffect.Toast(result.msg))
            }
        }
    }

    override fun onViewIntent(viewIntent: FeedTimingTaskDetailsViewIntent) {
        when (viewIntent) {
            FeedTimingTaskDetailsViewIntent.TitleRightButtonClick -> {
                // Uses identity-based lookup; editingItem is always in the list, so the index is
                // valid.
                val index = timingTaskList.indexOf(editingItem)
                timingTaskList.run {
                    val taskItem = removeAt(index).copy(
                        time = state.time,
                        repeatList = state.repeatList,
                        amount = state.amount
                    ).also {
                        // editingItem must track the new copy, or hasTimeConflict would see the
                        // replaced item as another task at the same time.
                        editingItem = it
                    }
                    add(index, taskItem)
                }

                updateTaskList(timingTaskList)
            }
            FeedTimingTaskDetailsViewIntent.TimeClick -> {
                setState(state.copy(isTimePickerShowing = true))
            }
            is FeedTimingTaskDetailsViewIntent.TimePickerConfirm -> {
                // For example, hour "08" and minute "30" become "08:30:00".
                setState(
                    state.copy(
                        time = "${viewIntent.hour}:${viewIntent.minute}:00",
                        isTimePickerShowing = false
                    )
                )
            }
            FeedTimingTaskDetailsViewIntent.TimePickerDisappear -> {
                setState(state.copy(isTimePickerShowing = false))
            }
            FeedTimingTaskDetailsViewIntent.FeedAmountClick -> {
                setState(state.copy(isFeedAmountPickerShowing = true))
            }
            is FeedTimingTaskDetailsViewIntent.FeedAmountPickerAffirm -> {
                setState(state.copy(amount = viewIntent.amount, isFeedAmountPickerShowing = false))
            }
            FeedTimingTaskDetailsViewIntent.FeedAmountPickerDisappear -> {
                setState(state.copy(isFeedAmountPickerShowing = false))
            }
            is FeedTimingTaskDetailsViewIntent.DateItemClick -> {
                // Flips only isRepeat for that day and leaves the other fields unchanged.
                updateDateList(viewIntent.position) {
                    copy(isRepeat = !isRepeat)
                }
            }
        }
    }
}
