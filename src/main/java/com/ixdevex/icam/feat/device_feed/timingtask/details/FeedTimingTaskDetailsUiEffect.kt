/*
 * One-off effects the task details screen emits: a toast message, or finishing with the edited
 * task list to hand back.
 */
package com.ixdevex.icam.feat.device_feed.timingtask.details

import com.ixdevex.icam.feat.device_feed.timingtask.FeedTimingTaskItem

sealed class FeedTimingTaskDetailsUiEffect {
    data class Toast(val msg: String) : FeedTimingTaskDetailsUiEffect()
    data class Finish(val result: List<FeedTimingTaskItem>) : FeedTimingTaskDetailsUiEffect()
}
