/*
 * One-off effects for the timing list screen: open task details, finish, or toast.
 */
package com.ixdevex.icam.feat.deviceyardlamp.timing

import com.ixdevex.icam.data.device_yardlamp.model.LampTimingTask

sealed class TimingTasksUiEffect {

    /**
     * Has the same fields as TimingDetailsViewIntent.OnInitialize: the full task list plus the
     * target index.
     */
    class NavTimingDetail(
        val uuid: String,
        val tasks: List<LampTimingTask>,
        val targetIndex: Int
    ) : TimingTasksUiEffect()

    object Finish : TimingTasksUiEffect()

    class Toast(val msg: String) : TimingTasksUiEffect()
}
