/*
 * Converts a WorkModeConfig to its network form and bytes, then back, and expects it unchanged.
 * The cases cover a mix of tasks, an empty repeat list, all seven days, and a mode byte with no
 * WorkMode value. That last one comes back as WorkMode.UNKNOWN.
 */
package com.ixdevex.icam.data

import com.ixdevex.icam.data.common.model.device.Time
import com.ixdevex.icam.data.common.model.device.TimeRange
import com.ixdevex.icam.data.deviceconfig.work.model.NetworkWorkModeConfig
import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.ixdevex.icam.data.deviceconfig.work.model.WorkTask
import com.ixdevex.icam.data.deviceconfig.work.model.toExternal
import com.ixdevex.icam.data.deviceconfig.work.model.toNetwork
import java.time.DayOfWeek
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A work-mode task list goes to the device's bytes and comes back unchanged. */
@RunWith(RobolectricTestRunner::class)
class WorkModeMappingTest {

    /**
     * Each range starts on the hour and ends at half past the end hour, so minutes are checked as
     * well as hours.
     */
    private fun range(fromHour: Int, toHour: Int) = TimeRange(Time(fromHour, 0, 0, 0), Time(toHour, 30, 0, 0))

    @Test
    fun taskListSurvivesTheInstructionBytes() {
        val config = WorkModeConfig(
            mode = WorkMode.USER_DEFINED,
            recordDuration = 20,
            taskList = listOf(
                WorkTask(range(8, 12), listOf(DayOfWeek.MONDAY, DayOfWeek.FRIDAY), enabled = true),
                WorkTask(range(22, 23), emptyList(), enabled = false),
            ),
        )
        val bytes = config.toNetwork().toByteArray()
        assertEquals(config, NetworkWorkModeConfig.fromByteArray(bytes).toExternal())
    }

    @Test
    fun everyDayAndUnknownModeAreKept() {
        // All seven DayOfWeek values, so every repeat bit is set.
        val everyDay = DayOfWeek.values().toList()
        val config = WorkModeConfig(WorkMode.POWER_SUPPLY, 0, listOf(WorkTask(range(0, 1), everyDay, true)))
        val back = NetworkWorkModeConfig.fromByteArray(config.toNetwork().toByteArray()).toExternal()
        assertEquals(everyDay.toSet(), back.taskList.single().repeat.toSet())

        // copy changes only the mode byte, to 9, which has no WorkMode value. Decoding maps it to
        // UNKNOWN and keeps the rest.
        val unknown = config.toNetwork().copy(mode = 9)
        assertEquals(WorkMode.UNKNOWN, NetworkWorkModeConfig.fromByteArray(unknown.toByteArray()).toExternal().mode)
    }
}
