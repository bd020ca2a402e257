package com.ixdevex.icam.data.deviceconfig.work.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 工作模式设置
 *
 * @property mode 工作模式
 * @property recordDuration 录制时长
 * @property taskList 计划任务
 */
@Parcelize
data class WorkModeConfig(
    val mode: WorkMode,
    val recordDuration: Int,
    val taskList: List<WorkTask>,
) : Parcelable
