/*
 * Edits one scheduled task inside a device's work mode config, where the device and config come
 * from saved-state arguments. It either edits the task at a given position or appends a new task
 * and edits that. The chosen task's times and days seed the UI state. Intents open and confirm a
 * time picker and toggle days. Saving checks the days, the time order and overlaps with the other
 * tasks, then sends the whole updated config to the repository and emits a Toast or Finish effect.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.mvi2.MviViewModel
import com.ixdevex.icam.data.common.model.device.Time
import com.ixdevex.icam.data.common.model.device.TimeRange
import com.ixdevex.icam.data.common.model.device.toByteMask
import com.ixdevex.icam.data.common.model.device.toDayOfWeekList
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.work.DeviceWorkRepository
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.ixdevex.icam.data.deviceconfig.work.model.WorkTask
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.DayOfWeekUiState
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.toDayOfWeekUiStateList
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.toDayOfWeekList
import com.ixdevex.icam.feat.device_setting.R
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.experimental.and
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class WorkTaskDetailsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val deviceWorkRepository: DeviceWorkRepository
) : MviViewModel<WorkTaskDetailsViewIntent, WorkTaskDetailsUiState, WorkTaskDetailsUiEffect>(
    initState = { WorkTaskDetailsUiState() }
) {
    // Both arguments are required; if either is missing, the non-null assertion throws while the
    // view model is being built.
    private val deviceItem = savedStateHandle.get<DeviceItem>("arg_device_item")!!
    private var workModeConfig = savedStateHandle.get<WorkModeConfig>("arg_work_mode_config")!!

    // Without a position a new task covering every day is appended and edited
    private var updatePosition = savedStateHandle.get<Int>("arg_update_position").also {
        // The also block runs before the elvis operator, so when no position is given the config
        // already holds the appended task, and lastIndex then points at that new task.
        if (it == null) {
            workModeConfig = workModeConfig.copy(
                taskList = ArrayList<WorkTask>()
                    .apply {
                        addAll(workModeConfig.taskList)
                        add(
                            WorkTask(
                                timeRange = TimeRange.ZERO,
                                repeat = 127.toByte().toDayOfWeekList(),
                                enabled = true
                            )
                        )
                    }
            )
        }
    } ?: workModeConfig.taskList.lastIndex

    init {
        // Property initializers run before this init block, so updatePosition is already set here;
        // an out-of-range position would throw at this point.
        workModeConfig.taskList[updatePosition].run {
            setState(state.copy(
                fromTime = timeRange.from,
                toTime = timeRange.to,
                dayOfWeekOptionList = repeat.toDayOfWeekUiStateList()
            ))
        }
    }

    // Compares hour and minute only and is strictly after, so 08:30→08:30 gives false, 08:30→09:00
    // gives true, and 09:10→08:50 gives false.
    private fun isTimeAfter(time1: Time, time2: Time): Boolean {
        if (time2.hour < time1.hour) return false
        if (time2.hour > time1.hour) return true
        return time2.minute > time1.minute
    }

    private fun hasOverlappingTask(
        dayOfWeekOptionList: List<DayOfWeekUiState>,
        fromTime: Time,
        toTime: Time
    ): Boolean {
        // Mask of the days the user picked, tested against each other task's repeat mask.
        val dayOfWeek = dayOfWeekOptionList.toDayOfWeekList().toByteMask()
        workModeConfig.taskList.forEachIndexed { index, workTask ->
            if (index != updatePosition) {
                val timeRange = workTask.timeRange
                val from = timeRange.from
                val to = timeRange.to
                val timeOverlapping = from.getMillisecond() <= toTime.getMillisecond()
                        && fromTime.getMillisecond() <= to.getMillisecond()
                // Both ends are inclusive, so ranges that only touch count as overlapping: an
                // existing 08:00–10:00 task and a new 10:00–12:00 one give 10:00 <= 10:00 and
                // 08:00 <= 12:00.
                if (timeOverlapping) {
                    // A clash needs both an overlapping time and at least one shared day bit,
                    // unless one of the masks is empty.
                    val taskDayMask = workTask.repeat.toByteMask()
                    // An empty day mask on either side also counts as a clash
                    if (taskDayMask <= 0 || dayOfWeek <= 0 || taskDayMask.and(dayOfWeek) > 0) {
                        return true
                    }
                }
            }
        }
        return false
    }

    // The local workModeConfig is not changed here; the edited config is only passed on through
    // the Finish effect after a successful save.
    private fun updateWorkModeConfig(config: WorkModeConfig) {
        setState(state.copy(isLoading = true))
        // Cancelling the previous save means only the latest request can clear loading and send an
        // effect.
        updateJob?.cancel()
        updateJob = viewModelScope.launch {
            val result = deviceWorkRepository.setWorkModeConfig(deviceItem.uuid, config)
            // Loading is cleared before either effect, whatever the result.
            setState(state.copy(isLoading = false))
            when (result) {
                is Result.Failed -> sendUiEffect(
                    WorkTaskDetailsUiEffect.Toast(result.msg)
                )

                is Result.Success -> sendUiEffect(
                    WorkTaskDetailsUiEffect.Finish(config)
                )
            }
        }
    }

    // This is a property, so it is initialized at construction, before any save can read it.
    private var updateJob: Job? = null

    private fun updateDayOfWeekUiState(
        position: Int,
        action: DayOfWeekUiState.() -> DayOfWeekUiState
    ) {
        val dayOfWeekOptionList = state.dayOfWeekOptionList.toMutableList()
        // Removing and re-inserting at the same index replaces the element in place. Position 2 in
        // [Mon, Tue, Wed] transforms Wed and keeps the order.
        dayOfWeekOptionList.add(position, dayOfWeekOptionList.removeAt(position).action())
        setState(state.copy(dayOfWeekOptionList = dayOfWeekOptionList))
    }

    // True as soon as any day is checked; false for an empty list.
    private fun hasCheckedDayOfWeek(): Boolean {
        state.dayOfWeekOptionList.forEach {
            if (it.isChecked) return true
        }
        return false
    }

    override fun onViewIntent(viewIntent: WorkTaskDetailsViewIntent) {
        // Checks run in this order: at least one day, end after start, then no overlap. The first
        // failure shows a toast and returns without saving.
        if (viewIntent == WorkTaskDetailsViewIntent.TitleRightButtonClick) {
            if (!hasCheckedDayOfWeek()) {
                sendUiEffect(
                    WorkTaskDetailsUiEffect.Toast(
                        getResStr(R.string.days_week_repeat_check)
                    )
                )
                return
            }
            if (!isTimeAfter(state.fromTime, state.toTime)) {
                sendUiEffect(
                    WorkTaskDetailsUiEffect.Toast(
                        getResStr(R.string.work_mode_plan_time_range_anomaly)
                    )
                )
                return
            }
            if (hasOverlappingTask(state.dayOfWeekOptionList, state.fromTime, state.toTime)) {
                sendUiEffect(
                    WorkTaskDetailsUiEffect.Toast(
                        getResStr(R.string.timing_task_repetition)
                    )
                )
                return
            }
            updateWorkModeConfig(
                workModeConfig.copy(
                    taskList = workModeConfig.taskList.toMutableList().apply {
                        // Replaces only the range and days of the edited task, so its other
                        // fields, such as enabled, carry over.
                        add(updatePosition, removeAt(updatePosition).copy(
                            timeRange = TimeRange(state.fromTime, state.toTime),
                            repeat = state.dayOfWeekOptionList.toDayOfWeekList()
                        ))
                    }
                )
            )
        } else if (viewIntent == WorkTaskDetailsViewIntent.FromTimeClick) {
            // timePickerTarget tells a later TimePickerConfirm which time to overwrite.
            setState(state.copy(
                timePickerTarget = TimePickerTarget.FROM_TIME,
                timePickerShowing = true
            ))
        } else if (viewIntent == WorkTaskDetailsViewIntent.ToTimeClick) {
            setState(state.copy(
                timePickerTarget = TimePickerTarget.TO_TIME,
                timePickerShowing = true
            ))
        } else if (viewIntent is WorkTaskDetailsViewIntent.TimePickerConfirm) {
            // Any target other than FROM_TIME writes toTime.
            if (state.timePickerTarget == TimePickerTarget.FROM_TIME) {
                // copy keeps any other fields of Time and replaces only hour and minute.
                setState(state.copy(
                    fromTime = state.fromTime.copy(
                        hour = viewIntent.hour.toInt(),
                        minute = viewIntent.minute.toInt()
                    ),
                    timePickerShowing = false
                ))
            } else {
                setState(state.copy(
                    toTime = state.toTime.copy(
                        hour = viewIntent.hour.toInt(),
                        minute = viewIntent.minute.toInt()
                    ),
                    timePickerShowing = false
                ))
            }
        } else if (viewIntent == WorkTaskDetailsViewIntent.TimePickerDisappear) {
            // Closing the picker without confirming leaves both times unchanged.
            setState(state.copy(timePickerShowing = false))
        } else if (viewIntent is WorkTaskDetailsViewIntent.DayOfWeekClick) {
            // Flips the checked state of the day at the clicked position only.
            updateDayOfWeekUiState(viewIntent.position) {
                copy(isChecked = !isChecked)
            }
        }
    }
}
