/*
 * Builds a timed lamp task from two day names and checks the repeat bits they set. It writes that
 * task and a second one to bytes, and expects both back unchanged. The first task's weeks, rebuilt
 * from its bits, must name the same days.
 */
package com.ixdevex.icam.data

import com.ixdevex.icam.core.common.ktx.getResStrList
import com.ixdevex.icam.data.common.R
import com.ixdevex.icam.data.device_yardlamp.model.LampTimingTask
import com.ixdevex.icam.data.device_yardlamp.model.Time
import com.ixdevex.icam.data.device_yardlamp.model.fromByteArray
import com.ixdevex.icam.data.device_yardlamp.model.toByteArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The lamp's timed on/off tasks, days to repeat bits, to the device's bytes and back. */
@RunWith(RobolectricTestRunner::class)
class LampTimingTest {

    @Test
    fun timedTasksSurviveTheDeviceBytes() {
        val days = getResStrList(R.array.weeks)
        // syncByWeeks takes day names from the weeks array and sets repeat from their positions.
        val task = LampTimingTask(action = 1, formTime = Time(18, 30), toTime = Time(23, 0))
            .syncByWeeks(listOf(days[0], days[6]))
        assertEquals(0b11, task.repeat.toInt()) // Monday is bit 1, Sunday bit 0
        // The second task sets state instead of action, passes Time the hour only, and leaves the
        // rest at their defaults, so defaults must round-trip too.
        val tasks = listOf(task, LampTimingTask(state = 0, formTime = Time(6), toTime = Time(7)))

        // fromByteArray fills the empty list it is called on and returns it.
        val back = mutableListOf<LampTimingTask>().fromByteArray(tasks.toByteArray())
        assertEquals(tasks, back)
        // Compared as sets, since only which days come back matters, not their order.
        assertEquals(listOf(days[0], days[6]).toSet(), back[0].weeks.toSet())
    }
}
