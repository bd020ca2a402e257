/*
 * State of the timing task list screen: delete mode, title bar icons, submit button look and
 * tasks, plus two scans of the tasks' isChecked flags.
 */
package com.ixdevex.icam.feat.deviceyardlamp.timing

import com.ixdevex.icam.data.device_yardlamp.model.LampTimingTask
import com.ixdevex.icam.feat.deviceyardlamp.R

// 定时列表模块
data class TimingTasksUiState(
    val initialized: Boolean = false,
    val isDeleteMode: Boolean = false, // 删除模式
    val titleBarLeftIconRes: Int = R.drawable.ic_back_arrow,
    val titleBarRightIconRes: Int = R.drawable.ic_brirolin_global_icon_delete,
    val submitTextRes: Int = R.string.add,
    val submitEnabled: Boolean = true,
    val submitBackgroundRes: Int = R.drawable.global_rounded_btn_background,
    val timingTasks: List<LampTimingTask> = emptyList(), // 设备任务列表
    val isLoadingShowing: Boolean = false
) {
    fun isAllChecked(): Boolean {
        var all = true
        // The labeled run lets return@distinct leave the whole forEach at the first match, where
        // return@forEach would only skip one element.
        run distinct@{
            timingTasks.forEach { task ->
                if (!task.isChecked) {
                    all = false
                    return@distinct
                }
            }
        }
        // An empty list yields true; flags [true, false, true] yield false, stopping at the second
        // task.
        return all
    }

    fun isBeChecked(): Boolean {
        var be = false
        run distinct@{
            timingTasks.forEach { task ->
                if (task.isChecked) {
                    be = true
                    return@distinct
                }
            }
        }
        // An empty list yields false; flags [false, true, false] yield true, stopping at the
        // second task.
        return be
    }
}
