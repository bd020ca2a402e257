package com.ixdevex.icam.feat.device_setting.batterymanage.worktask

import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.data.common.R
import com.ixdevex.icam.data.common.model.device.TimeRange

data class WorkTaskUiState(
    val timeRange: TimeRange = TimeRange.ZERO,
    val dayOfWeekOptionList: List<DayOfWeekUiState> = mutableListOf(),
    val isSwitched: Boolean = false,
    val isMaintained: Boolean = false,
    val isChecked: Boolean = false,
) {
    /**
     * 获取星期选项描述
     */
    fun getDescription(): String {
        val weekList = dayOfWeekOptionList.filter { it.isChecked }
        return when {
            weekList.isEmpty() -> getResStr(R.string.week_unselected)
            // Seven or more checked options read as every day; otherwise names are joined in
            // the option list order.
            weekList.size >= 7 -> getResStr(R.string.area_alarm_mode_plan_every_day)
            else -> weekList.joinToString(separator = "、") { it.name }
        }
    }
}
