package com.ixdevex.icam.feat.devicerecording

import android.app.Activity
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.brirolin.core.device.facade.ConnectionInfo
import com.brirolin.core.device.manage.ConnectionTokenStore
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.brirolin.module.camera.hub.CameraHub
import com.brirolin.module.device.feature.DeviceFeature
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.devicerecording.configold.DefaultRecordVideoConfigRepository
import com.ixdevex.icam.feat.FeatureTestApp
import com.ixdevex.icam.feat.devicerecording.setting.VideoRecordSettingActivity
import com.ixdevex.icam.feat.devicerecording.setting.VideoRecordSettingViewModel
import com.p2p.ppcs.DeviceStandIn
import com.tg.data.bean.DeviceItem
import com.tg.data.bean.DeviceSettingsInfo
import com.zaldefen.view.SettingItemCheckBoxViewEx
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** F4: the recording settings of a battery camera: the clip length picked on the screen goes to the device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FeatureTestApp::class)
class VideoRecordSettingTest {

    @After
    fun tearDown() {
        CameraHub.getInstance().removeAll()
    }

    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun pickedClipLengthIsSetOnTheDevice() {
        val device = DeviceStandIn.start().addDevice("CAM-${System.nanoTime()}", "pw-cam")
        ConnectionTokenStore.putBasic(device.did, DeviceInfoBasic(deviceId = device.did, deviceName = "door cam"))
        ConnectionTokenStore.putToken(device.did, ConnectionInfo(p2pId = device.did, password = "pw-cam"))
        FeatureTestApp.viewModels[VideoRecordSettingViewModel::class.java] = {
            VideoRecordSettingViewModel(it, RuntimeEnvironment.getApplication(), DefaultRecordVideoConfigRepository(DeviceClient()))
        }
        // Opened as the device settings screen opens it: a battery camera that records 20 s clips.
        val item = DeviceItem().apply { uuid = device.did; abilities = """{"BatteryCam":"Dormant"}""" }
        val settingsInfo = DeviceSettingsInfo().apply { uuid = device.did; max_awake_time = 20 }
        val settings = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoRecordSettingActivity.starter(settings, item, DeviceFeature(), settingsInfo)
        val screen = Robolectric.buildActivity(VideoRecordSettingActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val rows = screen.viewBinding.timeList
        fun checked() = (0 until rows.childCount).map { (rows.getChildAt(it) as SettingItemCheckBoxViewEx).isChecked }

        until { rows.childCount == 3 }
        assertEquals(listOf(false, true, false), checked())

        rows.getChildAt(2).performClick()
        until { 1066 in device.received && !screen.viewModel.state.isLoading }
        assertEquals(60, ByteBuffer.wrap(device.settings.getValue(1068)).order(ByteOrder.LITTLE_ENDIAN).getInt(0))
        until { checked() == listOf(false, false, true) }
    }
}
