package com.ixdevex.icam.data.device_feed.model

/**
 * feed_timing_task_t:
feeding clock: feeding time, refer to clock_time_t
feeding switch: feeding state
feeding repeat: feeding repeat mode
feeding serving:
feeding amount for a serving
 */
data class DeviceFeedTimingTask(
    val clockTime: DeviceClockTime,
    val state: UByte,
    val repeat: UByte,
    val serving: UShort
)
