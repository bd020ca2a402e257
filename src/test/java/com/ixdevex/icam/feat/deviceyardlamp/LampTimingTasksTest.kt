package com.ixdevex.icam.feat.deviceyardlamp

import com.brirolin.module.camera.hub.CameraHub
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.device_yardlamp.DefaultLampSettingRepository
import com.ixdevex.icam.data.device_yardlamp.model.LampTimingTask
import com.ixdevex.icam.data.device_yardlamp.model.Time
import com.ixdevex.icam.data.device_yardlamp.model.fromByteArray
import com.ixdevex.icam.data.device_yardlamp.model.toByteArray
import com.ixdevex.icam.data.device_yardlamp.source.local.DefaultLampSettingLocalLocalDataSource
import com.ixdevex.icam.data.device_yardlamp.source.remote.DefaultLampSettingRemoteDataSource
import com.ixdevex.icam.feat.FeatureTestApp
import com.ixdevex.icam.feat.Screens
import com.ixdevex.icam.feat.deviceyardlamp.timing.TimingTasksActivity
import com.ixdevex.icam.feat.deviceyardlamp.timing.TimingTasksViewModel
import com.zaldefen.view.SettingItemSwitchViewEx
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** G3: the yard lamp's timed tasks are listed from the lamp, and a task switched off there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FeatureTestApp::class)
class LampTimingTasksTest {

    @After
    fun tearDown() {
        CameraHub.getInstance().removeAll()
    }

    @Test
    fun taskSwitchedOffOnTheLamp() {
        val device = Screens.device("LAMP")
        val tasks = listOf(
            LampTimingTask(action = 1, formTime = Time(18, 30), toTime = Time(23, 0)),
            LampTimingTask(formTime = Time(6), toTime = Time(7)),
        )
        device.settings[1162] = tasks.toByteArray()
        FeatureTestApp.viewModels[TimingTasksViewModel::class.java] = {
            TimingTasksViewModel(DefaultLampSettingRepository(DefaultLampSettingLocalLocalDataSource(), DefaultLampSettingRemoteDataSource(DeviceClient())))
        }
        // Opened as the lamp's settings screen opens it.
        val screen = Screens.open(TimingTasksActivity::class.java) { TimingTasksActivity.starter(it, device.did) }
        val rows = screen.viewBinding.taskList
        Screens.until { rows.childCount == 2 }
        val first = rows.getChildAt(0) as SettingItemSwitchViewEx
        assertEquals(true, first.isChecked)

        first.setChecked(false)
        Screens.until { 1160 in device.received }
        Screens.until { mutableListOf<LampTimingTask>().fromByteArray(device.settings.getValue(1162))[0].state.toInt() == 0 }
        assertEquals(listOf(false, true), screen.viewModel.state.timingTasks.map { it.isOpened })
    }
}
