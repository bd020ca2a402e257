/*
 * Edits one lamp timing task inside a device's task list and saves the whole list through
 * LampSettingRepository. OnInitialize must arrive first: it stores the device uuid and target
 * index, copies the task list, and pulls the edited task out of that copy into state. Later
 * intents only change the state's task or picker flags. OnRightClick checks the task for overlap
 * against the remaining tasks, puts it back at its index or appends it, then sends the full list
 * and emits Finish or a Toast.
 */
package com.ixdevex.icam.feat.deviceyardlamp.timing

import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.ktx.filterIsObject
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchIn
import com.ixdevex.icam.core.common.ktx.limiter
import com.ixdevex.icam.core.mvi.MviViewModel
import com.ixdevex.icam.core.widget.picker.WeekPickerItem
import com.ixdevex.icam.data.device_yardlamp.LampSettingRepository
import com.ixdevex.icam.data.device_yardlamp.model.LampTimingTask
import com.ixdevex.icam.data.device_yardlamp.model.overlapIn
import com.ixdevex.icam.feat.deviceyardlamp.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.filterIsInstance

@HiltViewModel
internal class TimingDetailsViewModel @Inject constructor(
    private val lampSettingRepository: LampSettingRepository
) : MviViewModel<TimingDetailsViewIntent, TimingDetailsUiState, TimingDetailsUiEffect>(
    TimingDetailsUiState()
) {

    private var uuid: String = ""
    /**
     * A value of -1 marks a new task; any in-range index marks an edit of that entry.
     */
    private var targetIndex = -1
    /**
     * While an edit is open this list excludes the task being edited, so the overlap check never
     * compares that task with itself.
     */
    private val timingTasks = mutableListOf<LampTimingTask>()

    override fun onCollectViewIntent() {
        viewIntent.filterIsInstance<TimingDetailsViewIntent.OnInitialize>()
            .launchIn(viewModelScope) {
                this@TimingDetailsViewModel.uuid = it.uuid
                targetIndex = it.targetIndex
                timingTasks.clear()
                timingTasks.addAll(it.tasks)
                if (isEditingExisting()) {
                    // The task is removed after the list is filled, so the index is checked
                    // against the full list.
                    state = state.copy(timingTask = timingTasks.removeAt(it.targetIndex))
                }
                populateWeekPicker(state.timingTask)
            }

        viewIntent.filterIsInstance<TimingDetailsViewIntent.OnTimingType>()
            .launchIn(viewModelScope) {
                state = state.copy(timingTask = state.timingTask.syncByLightUp(it.isUp))
            }

        viewIntent.filterIsObject(TimingDetailsViewIntent.OnTimingTimeClick)
            .limiter().launchIn(viewModelScope) { state = state.copy(isTimePickerShowing = true) }
        viewIntent.filterIsObject(TimingDetailsViewIntent.OnTimerPickerDismiss)
            .launchIn(viewModelScope) { state = state.copy(isTimePickerShowing = false) }
        viewIntent.filterIsInstance<TimingDetailsViewIntent.OnTimerConfirm>()
            .launchIn(viewModelScope) {
                // The %s pattern adds no zero padding to the hour or minute.
                val time = "%s:%s".format(it.hour, it.minute)
                state = state.copy(timingTask = state.timingTask.copy(formTime = state.timingTask.formTime.syncByFormatTime(time)))
            }

        viewIntent.filterIsObject(TimingDetailsViewIntent.OnSelectWeekClick)
            .limiter().launchIn(viewModelScope) { state = state.copy(isWeekPickerShowing = true) }
        viewIntent.filterIsObject(TimingDetailsViewIntent.OnWeekPickerDismiss)
            .launchIn(viewModelScope) { state = state.copy(isWeekPickerShowing = false) }
        viewIntent.filterIsInstance<TimingDetailsViewIntent.OnWeekPickerConfirm>()
            .launchIn(viewModelScope) {
                // Drop the first two characters of each picked week name
                val timingTask =
                    state.timingTask.syncByWeeks(it.checkedWeeks.map { weekPicker ->
                        weekPicker.name.removeRange(0..1).toString()
                    })
                // The picker's item list is replaced as a whole by the confirmed list.
                state = state.copy(pickerWeeks = it.weekList, timingTask = timingTask)
            }

        viewIntent.filterIsObject(TimingDetailsViewIntent.OnRightClick)
            .limiter().launchIn(viewModelScope) { updateTimingTaskToDevice() }
    }

    /**
     * On overlap this shows a toast and returns false before the list is changed, so nothing needs
     * undoing.
     */
    private fun validateNewTask(task: LampTimingTask): Boolean {
        if (timingTasks.overlapIn(task)) {
            effect = TimingDetailsUiEffect.Toast(getResStr(R.string.timing_task_repetition))
            return false
        }
        return true
    }

    private fun addTask(task: LampTimingTask) {
        if (isEditingExisting()) {
            timingTasks.add(targetIndex, task)
        } else {
            timingTasks.add(task)
        }
    }

    private suspend fun updateTimingTaskToDevice() {
        if (!validateNewTask(state.timingTask)) return
        // The index is taken before insertion so a failed save can remove that entry. For example,
        // when editing the last of three tasks (index 2), the list shrank to two, so
        // isEditingExisting is false and the task is appended at index 2, which is its old place.
        val addedIndex = if (isEditingExisting()) targetIndex else timingTasks.size
        addTask(state.timingTask)
        state = state.copy(isLoadingShowing = true)
        val resp = lampSettingRepository.updateTimingTasks(uuid, timingTasks)
        state = state.copy(isLoadingShowing = false)
        // Undoing the insert means a retry after a failed save does not add the task twice.
        if (!resp.isSuccessful) timingTasks.removeAt(addedIndex)
        effect = 
            if (resp.isSuccessful) TimingDetailsUiEffect.Finish
            else TimingDetailsUiEffect.Toast(resp.msg)
        
    }

    private fun populateWeekPicker(task: LampTimingTask) {
        val list = mutableListOf(
            getResStr(R.string.every_monday),
            getResStr(R.string.every_tuesday),
            getResStr(R.string.every_wednesday),
            getResStr(R.string.every_thursday),
            getResStr(R.string.every_friday),
            getResStr(R.string.every_saturday),
            getResStr(R.string.every_sunday),
        ).map { WeekPickerItem(it) }
        task.weeks.takeIf { it.isNotEmpty() }?.forEach { week ->
            list.firstOrNull { it.name.contains(week) }?.let { it.isChecked = true }
        }
        state = state.copy(pickerWeeks = list)
    }

    private fun isEditingExisting(): Boolean {
        // This reads the current list size, which drops by one after the edited task is removed.
        return targetIndex > -1 && targetIndex < timingTasks.size
    }
}
