/*
 * Holds the immutable state of the task details screen: the from and to times, which bound the
 * time picker targets, whether the picker is showing, and the day-of-week options.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details

import com.ixdevex.icam.data.common.model.device.Time
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.DayOfWeekUiState

data class WorkTaskDetailsUiState(
    val isLoading: Boolean = false,
    val fromTime: Time = Time.ZERO,
    val toTime: Time = Time.ZERO,
    val timePickerTarget: TimePickerTarget = TimePickerTarget.FROM_TIME,
    val timePickerShowing: Boolean = false,
    val dayOfWeekOptionList: List<DayOfWeekUiState> = listOf()
)
