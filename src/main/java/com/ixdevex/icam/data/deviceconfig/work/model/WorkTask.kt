package com.ixdevex.icam.data.deviceconfig.work.model

import android.os.Parcelable
import com.ixdevex.icam.data.common.model.device.TimeRange
import java.time.DayOfWeek
import kotlinx.parcelize.Parcelize

/**
 * 工作任务
 *
 * @property timeRange 时间段
 * @property repeat 重复
 * @property enabled 启用
 */
@Parcelize
data class WorkTask(
    val timeRange: TimeRange,
    val repeat: List<DayOfWeek>,
    val enabled: Boolean,
) : Parcelable
