package com.ixdevex.icam.feat.deviceyardlamp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.ixdevex.icam.core.widget.picker.WeekPicker
import com.ixdevex.icam.data.device_yardlamp.model.LampTimingTask
import com.ixdevex.icam.data.device_yardlamp.model.Time
import com.ixdevex.icam.data.device_yardlamp.model.fromByteArray
import com.ixdevex.icam.data.device_yardlamp.model.toByteArray
import com.ixdevex.icam.feat.Screens
import com.ixdevex.icam.feat.deviceyardlamp.timing.TimingDetailsActivity
import com.ixdevex.icam.feat.deviceyardlamp.timing.TimingTasksActivity
import com.norrator.icam365.StartTest
import com.p2p.ppcs.DeviceStandIn
import com.tg.app.CloudScreenTest
import com.tg.app.R
import com.tg.app.activity.device.list.DeviceListTest
import com.tg.app.activity.device.settings.DeviceSettingsActivity
import com.zaldefen.view.SettingItemSwitchViewEx
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * A lamp's timed tasks, opened from its settings, are listed from the lamp and one is switched off there; a new
 * task keeps the days picked, and one on a day it already holds at the same time is refused. Turned with its day
 * sheet open, a task's page is made again with the sheet.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LampTimingTasksTest : CloudScreenTest() {

    @After
    fun closeHome() = DeviceListTest.closeHome()

    @Test
    fun tasksListedSwitchedOffAndKeptOnThePickedDays() {
        Utils.init(RuntimeEnvironment.getApplication()) // as its provider does at start: the lamp's settings open their pages from the top screen
        DeviceListTest.heldCamera(cloud.store, ann, "LAMP00000051")
        val lamp = DeviceStandIn.start().device("LAMP00000051")
        lamp.settings[32804] = """{"feature":{"isSupportLampSetting":"1","dayNight":"1"}}""".toByteArray()
        lamp.settings[1162] = listOf(
            LampTimingTask(action = 1, formTime = Time(18, 30), toTime = Time(23, 0)),
            LampTimingTask(formTime = Time(6), toTime = Time(7)),
        ).toByteArray()
        val settings = Robolectric.buildActivity(DeviceSettingsActivity::class.java, DeviceListTest.tap(R.id.btn_device_list_item_setting)).setup().get()
        val lightRow = settings.findViewById<View>(R.id.rl_settings_double_light)
        Screens.until { lightRow.visibility == View.VISIBLE } // the lamp's features read: its light row opens the lamp's settings
        lightRow.performClick()
        opened(LampSettingActivity::class.java).get().findViewById<View>(R.id.timing_item).performClick()
        val list = opened(TimingTasksActivity::class.java)
        val rows = list.get().viewBinding.taskList
        Screens.until { rows.childCount == 2 }
        assertFalse(list.get().viewModel.state.isLoadingShowing) // read: its loading is gone
        val first = rows.getChildAt(0) as SettingItemSwitchViewEx
        assertEquals(true, first.isChecked)
        first.setChecked(false)
        Screens.until { lampTasks(lamp)[0].state.toInt() == 0 }
        assertEquals(listOf(false, true), list.get().viewModel.state.timingTasks.map { it.isOpened })

        val added = addTask(list.get(), 0, 2, 4, name = "lamp-days") // Monday, Wednesday, Friday
        Screens.until { added.isFinishing }
        assertEquals(setOf("Monday", "Wednesday", "Friday"), lampTasks(lamp)[2].weeks.toSet())
        list.pause().resume() // back on the list, read again from the lamp
        Screens.until { rows.childCount == 3 }

        Thread.sleep(600) // Add takes one tap in half a second
        val clash = addTask(list.get(), 2, name = "lamp-clash") // Wednesday, at the same time
        Screens.until { ShadowToast.showedCustomToast(clash.getString(R.string.timing_task_repetition), android.R.id.message) }
        assertFalse(clash.isFinishing)
        assertEquals(3, lampTasks(lamp).size)
    }

    /** Turned with its day sheet open, the page is made again and the sheet it had shows the same days. */
    @Test
    fun theDaySheetTurnedShowsTheSameDays() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TimingDetailsActivity::class.java)
            .putExtra(TimingDetailsActivity.ARG_DEVICE_UUID, "LAMP00000051")
            .putParcelableArrayListExtra(TimingDetailsActivity.ARG_TIMING_TASKS, arrayListOf(LampTimingTask(repeat = 34, formTime = Time(6), toTime = Time(7)))) // Monday and Friday
            .putExtra(TimingDetailsActivity.ARG_TARGET_INDEX, 0)
        val page = Robolectric.buildActivity(TimingDetailsActivity::class.java, intent).setup()
        page.get().viewBinding.selectWeekTitle.performClick()
        Screens.until { tickedDays(page.get()) == listOf("• Monday", "• Friday") }
        page.recreate() // the system makes the page and its sheet again
        Screens.until { tickedDays(page.get()) != null }
        assertEquals(listOf("• Monday", "• Friday"), tickedDays(page.get()))
    }

    /** The days ticked in the page's first day sheet once its seven rows show; null before. */
    private fun tickedDays(page: TimingDetailsActivity): List<CharSequence>? {
        val dialog = page.supportFragmentManager.fragments.filterIsInstance<WeekPicker>().firstOrNull()?.dialog
        val dayRows = dialog?.takeIf { it.isShowing }?.findViewById<RecyclerView>(R.id.radioRv)
        if (dayRows == null || dayRows.childCount != 7) return null
        return (0 until 7).map { dayRows.getChildAt(it) }.filter { it.findViewById<CheckBox>(R.id.checkbox).isChecked }
            .map { it.findViewById<TextView>(R.id.title).text }
    }

    private fun lampTasks(lamp: DeviceStandIn.Device) = mutableListOf<LampTimingTask>().fromByteArray(lamp.settings.getValue(1162))

    /** The screen of [type] the app started (after any other it started before). */
    private fun <A : Activity> opened(type: Class<A>): ActivityController<A> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        Screens.until { started = generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == type.name }; started != null }
        return Robolectric.buildActivity(type, started).setup()
    }

    /** Add on the list, the given days ticked in the day picker (0 is Monday), then the title bar's tick. */
    private fun addTask(list: TimingTasksActivity, vararg days: Int, name: String): TimingDetailsActivity {
        list.viewBinding.submit.performClick()
        val page = opened(TimingDetailsActivity::class.java).get()
        page.viewBinding.selectWeekTitle.performClick()
        var picker: WeekPicker? = null
        Screens.until { picker = page.supportFragmentManager.fragments.filterIsInstance<WeekPicker>().firstOrNull(); picker?.dialog?.isShowing == true }
        val dialog = picker!!.requireDialog()
        val dayRows = dialog.findViewById<RecyclerView>(R.id.radioRv)
        Screens.until { dayRows.childCount == 7 }
        days.forEach { dayRows.getChildAt(it).performClick() }
        Screens.until { days.all { dayRows.getChildAt(it).findViewById<CheckBox>(R.id.checkbox).isChecked } }
        StartTest.draw(page, dialog, name)
        dialog.findViewById<View>(R.id.positive).performClick()
        StartTest.draw(page, "$name-page")
        page.titleBar.getChildAt(2).performClick() // the tick
        return page
    }
}
