/*
 * Converts between the stored WorkTask model and the row state the screen shows, and adds
 * selection helpers for row lists. Loading builds the full weekday option list and checks the days
 * in repeat; saving keeps only the checked days and maps isSwitched to enabled. isMaintained and
 * isChecked are not carried across.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask

import com.ixdevex.icam.core.common.ktx.getResStrList
import com.ixdevex.icam.data.common.R
import com.ixdevex.icam.data.deviceconfig.work.model.WorkTask
import java.time.DayOfWeek

internal fun List<WorkTaskUiState>.checkedSize() = filter { it.isChecked }.size
/**
 * An empty list counts as all checked, since zero equals zero.
 */
internal fun List<WorkTaskUiState>.isCheckedAll() = checkedSize() == this.size
internal fun List<WorkTaskUiState>.haveChecked() = any { it.isChecked }
internal fun List<DayOfWeekUiState>.toDayOfWeekList(): List<DayOfWeek> =
    filter { it.isChecked }.map { it.dayOfWeek }

internal fun List<WorkTaskUiState>.toWorkTaskList(): List<WorkTask> = map(WorkTaskUiState::toWorkTask)
internal fun List<WorkTask>.toWorkTaskUiStateList(): List<WorkTaskUiState> =
    map(WorkTask::toWorkTaskUiState)

internal fun WorkTaskUiState.toWorkTask() = WorkTask(
    timeRange = timeRange,
    repeat = dayOfWeekOptionList.toDayOfWeekList(),
    enabled = isSwitched
)

internal fun WorkTask.toWorkTaskUiState() = WorkTaskUiState(
    timeRange = timeRange,
    dayOfWeekOptionList = repeat.toDayOfWeekUiStateList(),
    isSwitched = enabled
)

/**
 * Position decides the day: index 0 becomes MONDAY, so the weeks array must start at Monday and
 * hold at most seven entries, or DayOfWeek.of throws.
 */
internal fun List<DayOfWeek>.toDayOfWeekUiStateList(): List<DayOfWeekUiState> =
    getResStrList(R.array.weeks)
        .mapIndexed { index, string ->
            val dayOfWeek = DayOfWeek.of(index + 1)
            DayOfWeekUiState(string, dayOfWeek, this.contains(dayOfWeek))
        }
