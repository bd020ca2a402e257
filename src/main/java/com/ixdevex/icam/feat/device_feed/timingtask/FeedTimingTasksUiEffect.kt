/*
 * One-off UI events for the timing-task list. They cover a toast message, opening task details
 * with the device, feed config and tasks, or closing the screen.
 */
package com.ixdevex.icam.feat.device_feed.timingtask

import com.ixdevex.icam.data.device_feed.model.FeedConfig
import com.tg.data.bean.DeviceItem

sealed class FeedTimingTasksUiEffect {

    data class Toast(val msg: String) : FeedTimingTasksUiEffect()

    data class NavTaskDetails(
        val deviceItem: DeviceItem,
        val feedConfig: FeedConfig,
        val tasks: List<FeedTimingTaskItem>,
        val updatePosition: Int? = null
    ) : FeedTimingTasksUiEffect()

    object Finish : FeedTimingTasksUiEffect()
}
