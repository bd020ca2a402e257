package com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position

import android.app.Activity
import android.os.Looper
import com.brirolin.core.device.facade.ConnectionInfo
import com.brirolin.core.device.manage.ConnectionTokenStore
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.brirolin.module.camera.hub.CameraHub
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.deviceconfig.reader_companion.DeviceReaderCompanionDeviceRepository
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.NetworkBadPostureConfig
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.NetworkPostureDetectConfig
import com.ixdevex.icam.feat.FeatureTestApp
import com.p2p.ppcs.DeviceStandIn
import com.tg.data.bean.DeviceItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import com.norrator.icam365.StartTest
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** G5: the study lamp's sitting-posture settings screen shows what the device holds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FeatureTestApp::class)
class SittingPositionSettingTest {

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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun postureSettingsAreReadFromTheDevice() {
        val device = DeviceStandIn.start().addDevice("LAMP-${System.nanoTime()}", "pw-lamp")
        ConnectionTokenStore.putBasic(device.did, DeviceInfoBasic(deviceId = device.did, deviceName = "desk lamp"))
        ConnectionTokenStore.putToken(device.did, ConnectionInfo(p2pId = device.did, password = "pw-lamp"))
        // The lamp checks every 10 minutes, alert off, voice prompt on.
        device.settings[0x9012] = NetworkBadPostureConfig(0, 1, 1, NetworkPostureDetectConfig(10, 2)).toByteArray()
        FeatureTestApp.viewModels[SittingPositionSettingViewModel::class.java] = {
            SittingPositionSettingViewModel(it, DeviceReaderCompanionDeviceRepository(DeviceClient()))
        }
        // Opened as the settings screen opens it.
        val settings = Robolectric.buildActivity(Activity::class.java).setup().get()
        SittingPositionSettingActivity.start(settings, DeviceItem().apply { uuid = device.did })
        val intent = shadowOf(settings).nextStartedActivity
        val screen = Robolectric.buildActivity(SittingPositionSettingActivity::class.java, intent).setup().get()

        until { 0x9012 in device.received }
        until { screen.viewBinding.voicePromptSwitch.isChecked }
        assertEquals(false, screen.viewBinding.abnormalSittingSwitch.isChecked)
        assertEquals(screen.getString(com.ixdevex.icam.feat.device_setting.R.string.ten_minus), screen.viewBinding.frequencyDuration.text)
        StartTest.draw(screen, "G5-SittingPositionSettingActivity")
    }
}
