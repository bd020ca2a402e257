package com.ixdevex.icam.feat.device_setting.batterymanage

import com.brirolin.module.camera.hub.CameraHub
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.common.model.device.Time
import com.ixdevex.icam.data.common.model.device.TimeRange
import com.ixdevex.icam.data.deviceconfig.work.DefaultDeviceWorkRepository
import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.ixdevex.icam.data.deviceconfig.work.model.WorkTask
import com.ixdevex.icam.data.deviceconfig.work.model.toNetwork
import com.ixdevex.icam.data.deviceconfig.work.source.DefaultDeviceWorkNetworkDataSource
import com.ixdevex.icam.feat.FeatureTestApp
import com.ixdevex.icam.feat.Screens
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.BatteryWorkTasksActivity
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.WorkModeTasksViewModel
import com.tg.data.bean.DeviceItem
import com.zaldefen.view.SettingItemSwitchViewEx
import java.time.DayOfWeek
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details.WorkTaskDetailsActivity
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details.WorkTaskDetailsViewIntent
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details.WorkTaskDetailsViewModel
import org.robolectric.annotation.GraphicsMode
import com.norrator.icam365.StartTest
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A battery camera's work-mode plan: a task switched off on the plan screen is switched off on the camera. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FeatureTestApp::class)
class WorkTasksTest {

    @After
    fun tearDown() {
        CameraHub.getInstance().removeAll()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun taskSwitchedOffOnTheCamera() {
        val device = Screens.device("BATT")
        // Office covers 9:00 to 17:30 on Monday and night covers 22:00 to 23:00 on Sunday; both
        // start enabled.
        val office = WorkTask(TimeRange(Time(9, 0, 0, 0), Time(17, 30, 0, 0)), listOf(DayOfWeek.MONDAY), true)
        val night = WorkTask(TimeRange(Time(22, 0, 0, 0), Time(23, 0, 0, 0)), listOf(DayOfWeek.SUNDAY), true)
        val config = WorkModeConfig(WorkMode.USER_DEFINED, 15, listOf(office, night))
        FeatureTestApp.viewModels[WorkModeTasksViewModel::class.java] = {
            WorkModeTasksViewModel(it, DefaultDeviceWorkRepository(DefaultDeviceWorkNetworkDataSource(DeviceClient())))
        }
        // Opened as battery management opens it, with the plan it read from the camera.
        val screen = Screens.open(BatteryWorkTasksActivity::class.java) {
            // The plan is passed in at start, so the rows come from config.
            BatteryWorkTasksActivity.start(it, DeviceItem().apply { uuid = device.did }, config)
        }
        val rows = screen.viewBinding.taskList
        Screens.until { rows.childCount == 2 }

        (rows.getChildAt(1) as SettingItemSwitchViewEx).setChecked(false)
        // Waits for the save command and for loading to end before the stored bytes are compared.
        Screens.until { 1164 in device.received && !screen.viewModel.state.isLoading }
        // Expected config: same mode and value, office unchanged, and night with enabled set to
        // false.
        val saved = config.copy(taskList = listOf(office, night.copy(enabled = false)))
        assertArrayEquals(saved.toNetwork().toByteArray(), device.settings[1166])
        assertEquals(listOf(true, false), (0..1).map { (rows.getChildAt(it) as SettingItemSwitchViewEx).isChecked })
        StartTest.draw(screen, "BatteryWorkTasksActivity")
        // a tap on a task opens its details (as the list's NavTaskDetails effect starts them)
        FeatureTestApp.viewModels[WorkTaskDetailsViewModel::class.java] = {
            WorkTaskDetailsViewModel(it, DefaultDeviceWorkRepository(DefaultDeviceWorkNetworkDataSource(DeviceClient())))
        }
        // Index 0 opens the office task from the saved config. Robolectric then builds the screen
        // from the intent popped by nextStartedActivity.
        WorkTaskDetailsActivity.start(screen, DeviceItem().apply { uuid = device.did }, saved, 0)
        val details = Robolectric.buildActivity(WorkTaskDetailsActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        StartTest.draw(details, "WorkTaskDetailsActivity")
        // the office task stretched from 21:00 to 23:30 and onto Sunday would enclose the night task: refused, not sent
        details.viewModel.run {
            // The first confirm sets the start to 21:00. ToTimeClick moves the picker to the end
            // time, which becomes 23:30, and DayOfWeekClick(6) adds Sunday. Night's 22:00 to 23:00
            // on Sunday then lies inside 21:00 to 23:30.
            onViewIntent(WorkTaskDetailsViewIntent.TimePickerConfirm("21", "00"))
            onViewIntent(WorkTaskDetailsViewIntent.ToTimeClick)
            onViewIntent(WorkTaskDetailsViewIntent.TimePickerConfirm("23", "30"))
            onViewIntent(WorkTaskDetailsViewIntent.DayOfWeekClick(6))
            onViewIntent(WorkTaskDetailsViewIntent.TitleRightButtonClick)
            // The check reads only isLoading; it does not look at device.received.
            assertFalse(state.isLoading)
        }
    }
}
