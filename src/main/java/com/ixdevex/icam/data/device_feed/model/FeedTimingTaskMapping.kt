package com.ixdevex.icam.data.device_feed.model

import com.ixdevex.icam.core.common.ktx.getResStrList
import com.ixdevex.icam.data.common.R

// repeat: bit i set when day i of the week (Sunday = 0) repeats; state: 1 on, 0 off.

fun DeviceFeedTimingTask.toFeedTimingTask(dayNames: List<String> = getResStrList(R.array.weeks)) = FeedTimingTask(
    time = "%02d:%02d:%02d".format(clockTime.hour.toInt(), clockTime.minute.toInt(), clockTime.second.toInt()),
    amount = serving.toInt(),
    repeatList = dayNames.mapIndexed { i, name -> DateItem(name, (repeat.toInt() shr i) and 1 == 1) },
    isSwitched = state.toInt() != 0,
)

fun FeedTimingTask.toDeviceFeedTimingTask(): DeviceFeedTimingTask {
    val parts = time.split(":").map { it.toIntOrNull() ?: 0 }
    return DeviceFeedTimingTask(
        clockTime = DeviceClockTime(
            hour = parts.getOrElse(0) { 0 }.toUByte(),
            minute = parts.getOrElse(1) { 0 }.toUByte(),
            second = parts.getOrElse(2) { 0 }.toUByte(),
        ),
        state = (if (isSwitched) 1 else 0).toUByte(),
        repeat = repeatList.foldIndexed(0) { i, mask, day -> if (day.isRepeat) mask or (1 shl i) else mask }.toUByte(),
        serving = amount.toUShort(),
    )
}

fun List<DeviceFeedTimingTask>.toFeedTimingTaskList(): List<FeedTimingTask> {
    val dayNames = getResStrList(R.array.weeks)
    return map { it.toFeedTimingTask(dayNames) }
}

fun List<FeedTimingTask>.toDeviceFeedTimingTaskList(): List<DeviceFeedTimingTask> = map { it.toDeviceFeedTimingTask() }
