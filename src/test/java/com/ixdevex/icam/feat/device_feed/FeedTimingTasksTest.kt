package com.ixdevex.icam.feat.device_feed

import com.brirolin.module.camera.hub.CameraHub
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import android.view.View
import android.widget.TextView
import com.ixdevex.icam.core.widget.picker.NumberPicker
import com.tg.app.view.wheelview.WheelView
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.device_feed.DefaultFeedRepository
import com.ixdevex.icam.data.device_feed.FeedRepository
import com.ixdevex.icam.data.device_feed.model.FeedTimingTask
import com.ixdevex.icam.data.device_feed.model.DeviceClockTime
import com.ixdevex.icam.data.device_feed.model.DeviceFeedTiming
import com.ixdevex.icam.data.device_feed.model.DeviceFeedTimingTask
import com.ixdevex.icam.data.device_feed.model.FeedConfig
import com.ixdevex.icam.data.device_feed.model.toByteArray
import com.ixdevex.icam.data.device_feed.source.DefaultFeedRemoteDataSource
import com.ixdevex.icam.feat.FeatureTestApp
import com.ixdevex.icam.feat.Screens
import com.ixdevex.icam.feat.device_feed.R
import com.ixdevex.icam.feat.device_feed.timingtask.FeedTimingTasksActivity
import com.ixdevex.icam.feat.device_feed.timingtask.FeedTimingTasksViewModel
import com.tg.data.bean.DeviceItem
import com.zaldefen.view.SettingItemSwitchViewEx
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsActivity
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsViewModel
import org.robolectric.annotation.GraphicsMode
import com.norrator.icam365.StartTest
import com.tg.app.activity.device.LiveScreens
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A feeder's timed feeding: a feeding switched off on the list is switched off on the feeder. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FeatureTestApp::class, qualifiers = "w411dp-h891dp") // a phone tall enough for both rows
class FeedTimingTasksTest {

    @After
    fun tearDown() {
        // Clears the cameras registered with the hub so the next test starts with none.
        CameraHub.getInstance().removeAll()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun feedingSwitchedOffOnTheFeeder() {
        val device = Screens.device("FEED")
        // Breakfast every day at 7:30 (2 portions), supper on weekdays at 18:00 (3 portions), both on.
        val breakfast = DeviceFeedTimingTask(DeviceClockTime(7u, 30u, 0u), 1u, 0x7Fu, 2u)
        // 0x7Fu sets the seven low bits and 0x3Eu sets bits 1 to 5. Both tasks start with state
        // 1u; the later copy with state = 0u is the switched-off form.
        val supper = DeviceFeedTimingTask(DeviceClockTime(18u, 0u, 0u), 1u, 0x3Eu, 3u)
        // The screen builds its list from this setting. The first argument follows the task count:
        // 2 here and 1 in the second test.
        device.settings[0x9016] = DeviceFeedTiming(2, listOf(breakfast, supper)).toByteArray()
        FeatureTestApp.viewModels[FeedTimingTasksViewModel::class.java] = {
            FeedTimingTasksViewModel(it, DefaultFeedRepository(DefaultFeedRemoteDataSource(DeviceClient())))
        }
        // Opened as the simple feeder's timing button opens it.
        val screen = Screens.open(FeedTimingTasksActivity::class.java) {
            FeedTimingTasksActivity.start(it, DeviceItem().apply { uuid = device.did }, FeedConfig(10, 5))
        }
        val rows = screen.viewBinding.taskList
        // Waits until the list read from the device has drawn both rows.
        Screens.until { rows.childCount == 2 }
        // each row tells its portions
        assertTrue(rows.getChildAt(0).findViewById<TextView>(R.id.tv_item_text_mark).text.endsWith(",2 portion(s)"))

        (rows.getChildAt(1) as SettingItemSwitchViewEx).setChecked(false)
        // Waits for the save command and for loading to end, so the bytes compared next are the
        // ones this save wrote.
        Screens.until { 0x9014 in device.received && !screen.viewModel.state.isLoading }
        // Expected result: breakfast unchanged, supper with state 0u, and still two tasks.
        val saved = DeviceFeedTiming(2, listOf(breakfast, supper.copy(state = 0u)))
        assertArrayEquals(saved.toByteArray(), device.settings[0x9016])
        assertEquals(listOf(true, false), (0..1).map { (rows.getChildAt(it) as SettingItemSwitchViewEx).isChecked })
        StartTest.draw(screen, "FeedTimingTasksActivity")
        // a tap on a feeding opens its details (as the list's NavTaskDetails effect starts them)
        FeatureTestApp.viewModels[FeedTimingTaskDetailsViewModel::class.java] = {
            FeedTimingTaskDetailsViewModel(it, DefaultFeedRepository(DefaultFeedRemoteDataSource(DeviceClient())))
        }
        // Index 0 selects the breakfast row. The call only records the intent, and
        // nextStartedActivity pops it so Robolectric can build the details screen.
        FeedTimingTaskDetailsActivity.start(screen, DeviceItem().apply { uuid = device.did }, FeedConfig(10, 5), ArrayList(screen.viewModel.state.tasks), 0)
        val details = Robolectric.buildActivity(FeedTimingTaskDetailsActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        StartTest.draw(details, "FeedTimingTaskDetailsActivity")
        details.finish()

        // a new feeding (as the list's Add starts its details): its portions are picked on the number picker
        FeedTimingTaskDetailsActivity.start(screen, DeviceItem().apply { uuid = device.did }, FeedConfig(10, 5), ArrayList(screen.viewModel.state.tasks))
        val added = Robolectric.buildActivity(FeedTimingTaskDetailsActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        added.viewBinding.feedAmountTitle.performClick()
        // The picker is a fragment that attaches asynchronously, so its view must exist before the
        // wheel is looked up.
        Screens.until { added.supportFragmentManager.fragments.any { it is NumberPicker && it.view != null } }
        val picker = added.supportFragmentManager.fragments.filterIsInstance<NumberPicker>().first()
        val wheel = picker.requireView().findViewById<WheelView>(R.id.numberOptions)
        // The wheel opens on the amount the screen currently shows.
        assertEquals(added.viewBinding.feedAmount.text.toString(), wheel.selectedItem)
        // Moves two items past the current one. chosen is read after the move so that it matches
        // what OK should apply.
        wheel.select(wheel.selectedIndex + 2)
        val chosen = wheel.selectedItem
        val drawn = StartTest.draw(added, picker.requireDialog(), "feed-portions")
        // OK stands at the row's end, away from Cancel at its start; both read (4.5:1 or more), each in its own colour
        val ok = picker.requireView().findViewById<TextView>(R.id.confirm)
        val cancel = picker.requireView().findViewById<TextView>(R.id.cancel)
        // OK's right edge equals its parent's width, so OK ends flush with the row.
        assertEquals((ok.parent as View).width, ok.right)
        for (word in listOf(cancel, ok)) assertTrue("${word.text} reads", LiveScreens.contrast(drawn, word) >= 4.5)
        assertTrue(cancel.currentTextColor != ok.currentTextColor)
        // the numbers above the chosen one read on the drawn wheel (4.5:1 or more, its darkest dot on its ground), lighter than the chosen one
        var x = 0; var y = 0
        // Adds up left and top of the wheel and of every ancestor, which gives the wheel's origin
        // in the drawn bitmap.
        generateSequence(wheel as View) { it.parent as? View }.forEach { x += it.left; y += it.top }
        // ink scans every pixel of one item band and returns the highest contrast against the
        // background, sampled two pixels inside the wheel's corner. Row 0 is the centred band,
        // which starts at (height - itemHeight) / 2. For height 300 and itemHeight 60 that is y
        // 120, and row -1 starts at y 60.
        fun ink(row: Int) = (0 until wheel.width * wheel.itemHeight).maxOf {
            androidx.core.graphics.ColorUtils.calculateContrast(drawn.getPixel(x + it % wheel.width, y + (wheel.height - wheel.itemHeight) / 2 + row * wheel.itemHeight + it / wheel.width), drawn.getPixel(x + 2, y + 2))
        }
        // The item above must read at 4.5:1 or more, yet stay fainter than the selected item.
        assertTrue("the other numbers read at ${ink(-1)}", ink(-1) >= 4.5 && ink(-1) < ink(0))
        ok.performClick()
        Screens.until { added.viewBinding.feedAmount.text.toString() == chosen }
    }

    @Test
    fun feedingSwitchTheFeederRefusesTurnsBack() {
        val device = Screens.device("FEED")
        device.settings[0x9016] = DeviceFeedTiming(1, listOf(DeviceFeedTimingTask(DeviceClockTime(7u, 30u, 0u), 1u, 0x7Fu, 2u))).toByteArray()
        val feeder = DefaultFeedRepository(DefaultFeedRemoteDataSource(DeviceClient()))
        var refused = false
        FeatureTestApp.viewModels[FeedTimingTasksViewModel::class.java] = {
            FeedTimingTasksViewModel(it, object : FeedRepository by feeder {
                override suspend fun updateTimingTasks(deviceId: String, tasks: List<FeedTimingTask>): Result<*> =
                    Result.Failed(1, "refused").also { refused = true }
            })
        }
        val screen = Screens.open(FeedTimingTasksActivity::class.java) {
            FeedTimingTasksActivity.start(it, DeviceItem().apply { uuid = device.did }, FeedConfig(10, 5))
        }
        val rows = screen.viewBinding.taskList
        Screens.until { rows.childCount == 1 }
        (rows.getChildAt(0) as SettingItemSwitchViewEx).setChecked(false)
        // Waits until the refused save has run and loading has ended, before checking that the
        // state rolled back.
        Screens.until { refused && !screen.viewModel.state.isLoading }
        // the feeding the feeder did not save is on again, and its switch turns back on
        assertTrue(screen.viewModel.state.tasks[0].isSwitched)
        // Polled, because the switch view may update after the state does.
        Screens.until { (rows.getChildAt(0) as SettingItemSwitchViewEx).isChecked }
    }
}
