/*
 * Copies stored timing tasks into list items and back, field by field, keeping list order and
 * size.
 */
package com.ixdevex.icam.feat.device_feed.timingtask

import com.ixdevex.icam.data.device_feed.model.FeedTimingTask

fun List<FeedTimingTask>.toTaskItemList(): List<FeedTimingTaskItem> {
    return map { FeedTimingTaskItem(it.time, it.repeatList, it.amount, it.isSwitched) }
}

fun List<FeedTimingTaskItem>.toTaskList(): List<FeedTimingTask> {
    // The task constructor takes amount before repeatList, the reverse of the item constructor's
    // order.
    return map { FeedTimingTask(it.time, it.amount, it.repeatList, it.isSwitched) }
}
