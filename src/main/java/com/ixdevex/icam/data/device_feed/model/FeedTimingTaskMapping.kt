/*
 * Converts feeding schedules between the device's packed form and the screens' FeedTimingTask,
 * packing the seven day flags into one repeat mask through dayBit.
 */
package com.ixdevex.icam.data.device_feed.model

import com.ixdevex.icam.core.common.ktx.getResStrList
import com.ixdevex.icam.data.common.R

// repeatList follows R.array.weeks (Monday first); the device's repeat byte has Sunday at bit 0,
// Monday at bit 1 and so on (as LampTimingTask reads it). state: 1 on, 0 off.

private fun dayBit(index: Int) = 1 shl ((index + 1) % 7)

/**
 * dayBit moves Monday (index 0) to bit 1 and Sunday (index 6) to bit 0, so a repeat of 3 marks
 * Monday and Sunday.
 */
fun DeviceFeedTimingTask.toFeedTimingTask(dayNames: List<String> = getResStrList(R.array.weeks)) = FeedTimingTask(
    time = "%02d:%02d:%02d".format(clockTime.hour.toInt(), clockTime.minute.toInt(), clockTime.second.toInt()),
    amount = serving.toInt(),
    repeatList = dayNames.mapIndexed { i, name -> DateItem(name, repeat.toInt() and dayBit(i) != 0) },
    isSwitched = state.toInt() != 0,
)

fun FeedTimingTask.toDeviceFeedTimingTask(): DeviceFeedTimingTask {
    // Missing or non-numeric parts become 0, so "08:30" is sent as 08:30:00.
    val parts = time.split(":").map { it.toIntOrNull() ?: 0 }
    return DeviceFeedTimingTask(
        clockTime = DeviceClockTime(
            hour = parts.getOrElse(0) { 0 }.toUByte(),
            minute = parts.getOrElse(1) { 0 }.toUByte(),
            second = parts.getOrElse(2) { 0 }.toUByte(),
        ),
        state = (if (isSwitched) 1 else 0).toUByte(),
        repeat = repeatList.foldIndexed(0) { i, mask, day -> if (day.isRepeat) mask or dayBit(i) else mask }.toUByte(),
        serving = amount.toUShort(),
    )
}

/**
 * Reads the day names once for the whole list instead of once per task through the default
 * argument.
 */
fun List<DeviceFeedTimingTask>.toFeedTimingTaskList(): List<FeedTimingTask> {
    val dayNames = getResStrList(R.array.weeks)
    return map { it.toFeedTimingTask(dayNames) }
}

fun List<FeedTimingTask>.toDeviceFeedTimingTaskList(): List<DeviceFeedTimingTask> = map { it.toDeviceFeedTimingTask() }
