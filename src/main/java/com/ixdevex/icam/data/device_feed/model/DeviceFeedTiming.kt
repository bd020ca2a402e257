package com.ixdevex.icam.data.device_feed.model

/**
 * feed_timing_t:
feed timing size
feed timing tasks: refer to feed_timing_task_t
 */
data class DeviceFeedTiming(val size: Int, val data: List<DeviceFeedTimingTask>)
