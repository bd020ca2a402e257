package com.ixdevex.icam.data.device_feed.model

/**
 * A timed feeding as the screens show it: time "HH:mm:ss", servings, the seven days (in the
 * order of R.array.weeks, one flag each) and whether the task is on.
 */
data class FeedTimingTask(
    val time: String,
    val amount: Int,
    val repeatList: List<DateItem>,
    val isSwitched: Boolean,
)
