/*
 * Intents the timing details screen sends: initialization with the device uuid, the task list and
 * the index to edit, a timing type, opening, dismissing and confirming the time and week pickers,
 * and the right title bar click.
 */
package com.ixdevex.icam.feat.deviceyardlamp.timing

import com.ixdevex.icam.core.widget.picker.WeekPickerItem
import com.ixdevex.icam.data.device_yardlamp.model.LampTimingTask

sealed class TimingDetailsViewIntent {

    class OnInitialize(
        val uuid: String,
        val tasks: List<LampTimingTask>,
        val targetIndex: Int
    ) : TimingDetailsViewIntent()

    class OnTimingType(val isUp: Boolean) : TimingDetailsViewIntent()

    object OnTimingTimeClick : TimingDetailsViewIntent()

    object OnTimerPickerDismiss : TimingDetailsViewIntent()

    /**
     * Hour and minute arrive as strings, not numbers.
     */
    class OnTimerConfirm(val hour: String, val minute: String) : TimingDetailsViewIntent()

    object OnSelectWeekClick : TimingDetailsViewIntent()

    object OnWeekPickerDismiss : TimingDetailsViewIntent()

    /**
     * Carries the full week list and, separately, only its checked entries.
     */
    class OnWeekPickerConfirm(
        val weekList: List<WeekPickerItem>,
        val checkedWeeks: List<WeekPickerItem>
    ) : TimingDetailsViewIntent()

    object OnRightClick : TimingDetailsViewIntent()
}
