/*
 * Builds two feeding tasks from the weeks string array and maps them to the device's task list. It
 * checks the repeat bits of the first task, then writes the whole list to bytes. Reading the bytes
 * back must give the same app-side tasks.
 */
package com.ixdevex.icam.data

import com.ixdevex.icam.core.common.ktx.getResStrList
import com.ixdevex.icam.data.common.R
import com.ixdevex.icam.data.device_feed.model.DateItem
import com.ixdevex.icam.data.device_feed.model.DeviceFeedTiming
import com.ixdevex.icam.data.device_feed.model.FeedTimingTask
import com.ixdevex.icam.data.device_feed.model.toByteArray
import com.ixdevex.icam.data.device_feed.model.toDeviceFeedTiming
import com.ixdevex.icam.data.device_feed.model.toDeviceFeedTimingTaskList
import com.ixdevex.icam.data.device_feed.model.toFeedTimingTaskList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Timed feedings go to the feeder's bytes and come back; Monday is the device's bit 1. */
@RunWith(RobolectricTestRunner::class)
class FeedTimingMappingTest {

    @Test
    fun timingTasksSurviveTheDeviceBytes() {
        val days = getResStrList(R.array.weeks)
        // Index 0 maps to bit 1 and index 6 to bit 0, so these two days give the 0b0000011 checked
        // below.
        val mondayAndSunday = days.mapIndexed { i, name -> DateItem(name, i == 0 || i == 6) }
        val tasks = listOf(
            FeedTimingTask("07:30:00", 2, mondayAndSunday, isSwitched = true),
            FeedTimingTask("18:05:09", 1, days.map { DateItem(it, false) }, isSwitched = false),
        )
        val device = tasks.toDeviceFeedTimingTaskList()
        assertEquals(0b0000011, device[0].repeat.toInt())

        // The count field is taken from the list's size, so it matches the entries written after
        // it.
        val bytes = DeviceFeedTiming(device.size, device).toByteArray()
        assertEquals(tasks, bytes.toDeviceFeedTiming().data.toFeedTimingTaskList())
    }
}
