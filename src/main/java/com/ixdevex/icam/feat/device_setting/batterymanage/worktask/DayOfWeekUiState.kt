/*
 * Holds one day of the week with its display name and checked state.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask

import java.time.DayOfWeek

data class DayOfWeekUiState(
    val name: String,
    val dayOfWeek: DayOfWeek,
    val isChecked: Boolean,
)
