package com.ixdevex.icam.feat.deviceyardlamp.timing

import com.ixdevex.icam.core.widget.picker.WeekPickerItem
import com.ixdevex.icam.data.device_yardlamp.model.LampTimingTask

// 定时（追加或编辑）模块
data class TimingDetailsUiState(
    val isTimePickerShowing: Boolean = false, // 时间选择器
    val isWeekPickerShowing: Boolean = false, // 星期周期选择器
    val pickerWeeks: List<WeekPickerItem> = emptyList(),
    val timingTask: LampTimingTask = LampTimingTask(), // 本地定时任务实体
    val isLoadingShowing: Boolean = false
)
