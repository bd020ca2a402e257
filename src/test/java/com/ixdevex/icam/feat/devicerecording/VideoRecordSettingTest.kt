package com.ixdevex.icam.feat.devicerecording

import com.brirolin.module.camera.hub.CameraHub
import com.brirolin.module.device.feature.DeviceFeature
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.devicerecording.configold.DefaultRecordVideoConfigRepository
import com.ixdevex.icam.feat.FeatureTestApp
import com.ixdevex.icam.feat.Screens
import com.ixdevex.icam.feat.devicerecording.setting.VideoRecordSettingActivity
import com.ixdevex.icam.feat.devicerecording.setting.VideoRecordSettingViewModel
import com.ixdevex.icam.feat.devicerecording.setting.VideoRecordTypeDialog
import com.ixdevex.icam.feat.devicerecording.R
import com.tg.data.bean.DeviceItem
import com.tg.data.bean.DeviceSettingsInfo
import com.zaldefen.view.SettingItemCheckBoxViewEx
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import com.norrator.icam365.StartTest
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = FeatureTestApp::class)
class VideoRecordSettingTest {

    @After
    fun tearDown() {
        CameraHub.getInstance().removeAll()
    }

    /** The clip length picked on a battery camera's recording settings goes to the device; the bar's Back leaves. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pickedClipLengthIsSetOnTheDevice() {
        val device = Screens.device("CAM")
        FeatureTestApp.viewModels[VideoRecordSettingViewModel::class.java] = {
            VideoRecordSettingViewModel(it, RuntimeEnvironment.getApplication(), DefaultRecordVideoConfigRepository(DeviceClient()))
        }
        // Opened as the device settings screen opens it: a battery camera that records 20 s clips.
        val item = DeviceItem().apply { uuid = device.did; abilities = """{"BatteryCam":"Dormant"}""" }
        // 20 is the current clip length, expected as the middle of three rows.
        val settingsInfo = DeviceSettingsInfo().apply { uuid = device.did; max_awake_time = 20 }
        val screen = Screens.open(VideoRecordSettingActivity::class.java) {
            VideoRecordSettingActivity.starter(it, item, DeviceFeature(), settingsInfo)
        }
        val rows = screen.viewBinding.timeList
        // Reads each row's checked state in order; the cast fails if a row is not a
        // SettingItemCheckBoxViewEx.
        fun checked() = (0 until rows.childCount).map { (rows.getChildAt(it) as SettingItemCheckBoxViewEx).isChecked }

        Screens.until { rows.childCount == 3 }
        assertEquals(listOf(false, true, false), checked())

        // Row 2 is the 60 s choice, as the stored value asserted below shows.
        rows.getChildAt(2).performClick()
        // Also waiting for isLoading to clear keeps the later state checks from racing the save.
        Screens.until { 1066 in device.received && !screen.viewModel.state.isLoading }
        // The stored bytes are read as a little-endian int from offset 0, so 3C 00 00 00 gives 60.
        assertEquals(60, ByteBuffer.wrap(device.settings.getValue(1068)).order(ByteOrder.LITTLE_ENDIAN).getInt(0))
        Screens.until { checked() == listOf(false, false, true) }
        StartTest.draw(screen, "VideoRecordSettingActivity")
        // Child 0 of the title bar is expected to be its Back text, and clicking it should finish
        // the activity.
        val back = screen.titleBar.getChildAt(0) as android.widget.TextView
        assertEquals("Back", back.text.toString())
        back.performClick()
        assertEquals(true, screen.isFinishing)
    }

    /** A mains camera's recording settings offer its record types by name: continuous (2), on events (1), off (0); turned with the menu open, the screen is made again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun typeMenuNamesEachType() {
        val device = Screens.device("CAM")
        FeatureTestApp.viewModels[VideoRecordSettingViewModel::class.java] = {
            VideoRecordSettingViewModel(it, RuntimeEnvironment.getApplication(), DefaultRecordVideoConfigRepository(DeviceClient()))
        }
        val item = DeviceItem().apply { uuid = device.did }
        // recordType 1 is the event type, so the second menu row should be the checked one.
        val settingsInfo = DeviceSettingsInfo().apply { uuid = device.did; recordType = 1 }
        val screen = Screens.open(VideoRecordSettingActivity::class.java) {
            VideoRecordSettingActivity.starter(it, item, DeviceFeature(), settingsInfo)
        }
        Screens.until { screen.viewBinding.recordType.isVisible }
        screen.viewBinding.recordType.performClick()
        // Waiting for a fragment whose view exists ensures the menu's layout is inflated before
        // its list is looked up.
        Screens.until { screen.supportFragmentManager.fragments.any { it is VideoRecordTypeDialog && it.view != null } }
        val menu = screen.supportFragmentManager.fragments.first { it is VideoRecordTypeDialog } as VideoRecordTypeDialog
        val options = menu.requireView().findViewById<RecyclerView>(R.id.options)
        // The three rows stand for continuous, event and off, in that order.
        Screens.until { options.childCount == 3 }
        val rows = (0 until options.childCount).map { options.getChildAt(it) as SettingItemCheckBoxViewEx }
        assertEquals(listOf("Continuous recording", "Event recording", "Off"), rows.map { it.textView.text.toString() })
        assertEquals(listOf(false, true, false), rows.map { it.isChecked })
        StartTest.draw(screen, menu.requireDialog(), "record-type")
        // Nothing is asserted afterwards: the test fails only if recreating the activity with the
        // menu open, or running the posted tasks, throws.
        screen.recreate() // the system makes the screen and its menu fragment again
        ShadowLooper.idleMainLooper()
    }
}
