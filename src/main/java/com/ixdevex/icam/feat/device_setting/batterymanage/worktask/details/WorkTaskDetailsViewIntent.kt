/*
 * Lists the user actions on the task details screen: the title button, opening the time picker for
 * either bound, confirming or dismissing it, and tapping a weekday.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details

sealed class WorkTaskDetailsViewIntent {

    object TitleRightButtonClick : WorkTaskDetailsViewIntent()

    object FromTimeClick : WorkTaskDetailsViewIntent()

    object ToTimeClick : WorkTaskDetailsViewIntent()

    /**
     * The chosen hour and minute arrive as strings, not numbers.
     */
    data class TimePickerConfirm(val hour: String, val minute: String) :
        WorkTaskDetailsViewIntent()

    object TimePickerDisappear : WorkTaskDetailsViewIntent()

    data class DayOfWeekClick(val position: Int) : WorkTaskDetailsViewIntent()
}
