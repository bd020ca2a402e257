/*
 * Lists the user actions the timing-task list screen can send: row taps and switch toggles
 * addressed by list position, title and bottom button presses, and an edited task list coming
 * back.
 */
package com.ixdevex.icam.feat.device_feed.timingtask

sealed class FeedTimingTasksViewIntent {
    data class TaskItemClick(val position: Int) : FeedTimingTasksViewIntent()
    data class TaskItemSwitchChanged(val position: Int, val isSwitched: Boolean) :
        FeedTimingTasksViewIntent()

    object TitleRightButtonClick : FeedTimingTasksViewIntent()
    object TitleLeftButtonClick : FeedTimingTasksViewIntent()
    object BottomButtonClick : FeedTimingTasksViewIntent()

    data class DetailsResult(val newList: List<FeedTimingTaskItem>) : FeedTimingTasksViewIntent()
}
