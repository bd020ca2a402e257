package com.ixdevex.icam.feat.device_feed

import com.brirolin.module.camera.hub.CameraHub
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.device_feed.DefaultFeedRepository
import com.ixdevex.icam.data.device_feed.model.DeviceClockTime
import com.ixdevex.icam.data.device_feed.model.DeviceFeedTiming
import com.ixdevex.icam.data.device_feed.model.DeviceFeedTimingTask
import com.ixdevex.icam.data.device_feed.model.FeedConfig
import com.ixdevex.icam.data.device_feed.model.toByteArray
import com.ixdevex.icam.data.device_feed.source.DefaultFeedRemoteDataSource
import com.ixdevex.icam.feat.FeatureTestApp
import com.ixdevex.icam.feat.Screens
import com.ixdevex.icam.feat.device_feed.timingtask.FeedTimingTasksActivity
import com.ixdevex.icam.feat.device_feed.timingtask.FeedTimingTasksViewModel
import com.tg.data.bean.DeviceItem
import com.zaldefen.view.SettingItemSwitchViewEx
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** G1: the feeder's timed feedings are listed from the feeder, and one switched off there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FeatureTestApp::class)
class FeedTimingTasksTest {

    @After
    fun tearDown() {
        CameraHub.getInstance().removeAll()
    }

    @Test
    fun feedingSwitchedOffOnTheFeeder() {
        val device = Screens.device("FEED")
        val breakfast = DeviceFeedTimingTask(DeviceClockTime(8u, 15u, 0u), state = 1u, repeat = 0b10u, serving = 3u)
        device.settings[DefaultFeedRemoteDataSource.TCI_CMD_GET_FEED_TIMING] = DeviceFeedTiming(1, listOf(breakfast)).toByteArray()
        FeatureTestApp.viewModels[FeedTimingTasksViewModel::class.java] = {
            FeedTimingTasksViewModel(it, DefaultFeedRepository(DefaultFeedRemoteDataSource(DeviceClient())))
        }
        // Opened as the feeder's page opens it.
        val screen = Screens.open(FeedTimingTasksActivity::class.java) {
            FeedTimingTasksActivity.start(it, DeviceItem().apply { uuid = device.did }, FeedConfig(5, 5))
        }
        val rows = screen.viewBinding.taskList
        Screens.until { rows.childCount == 1 }

        (rows.getChildAt(0) as SettingItemSwitchViewEx).setChecked(false)
        Screens.until { DefaultFeedRemoteDataSource.TCI_CMD_SET_FEED_TIMING in device.received }
        val saved = DeviceFeedTiming(1, listOf(breakfast.copy(state = 0u))).toByteArray()
        Screens.until { saved.contentEquals(device.settings[DefaultFeedRemoteDataSource.TCI_CMD_GET_FEED_TIMING]) }
    }
}
