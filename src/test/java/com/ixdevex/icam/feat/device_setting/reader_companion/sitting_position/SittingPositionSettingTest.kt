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
import com.ixdevex.icam.feat.device_setting.R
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

/** The study lamp's sitting-posture settings screen shows what the device holds, set or not. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FeatureTestApp::class)
class SittingPositionSettingTest {

    @After
    fun tearDown() {
        CameraHub.getInstance().removeAll()
    }

    /**
     * Polls for up to 10 s. Each pass fails with "timed out" once past the deadline, and otherwise
     * runs queued main-looper tasks and sleeps 20 ms. A condition that is already true returns at
     * once.
     */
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
        // The nanoTime suffix gives each run a fresh device id, and this password must match the
        // one put in the token below.
        val device = DeviceStandIn.start().addDevice("LAMP-${System.nanoTime()}", "pw-lamp")
        ConnectionTokenStore.putBasic(device.did, DeviceInfoBasic(deviceId = device.did, deviceName = "desk lamp"))
        ConnectionTokenStore.putToken(device.did, ConnectionInfo(p2pId = device.did, password = "pw-lamp"))
        FeatureTestApp.viewModels[SittingPositionSettingViewModel::class.java] = {
            SittingPositionSettingViewModel(it, DeviceReaderCompanionDeviceRepository(DeviceClient()))
        }
        // Opened as the settings screen opens it.
        val settings = Robolectric.buildActivity(Activity::class.java).setup().get()
        SittingPositionSettingActivity.start(settings, DeviceItem().apply { uuid = device.did })
        // Robolectric records the intent that start sends instead of launching it. The screen is
        // built from that intent, so it gets the same extras.
        val intent = shadowOf(settings).nextStartedActivity
        val screen = Robolectric.buildActivity(SittingPositionSettingActivity::class.java, intent).setup().get()

        // the lamp's own checks, which nobody set yet, show as it holds them
        until { 0x9012 in device.received }
        // Decoded only after the lamp has received 0x9012; !! throws if no entry is stored under
        // it.
        val held = NetworkBadPostureConfig.fromByteArray(device.settings[0x9012]!!)
        // Maps the detection frequency to its label; getValue throws for any frequency other than
        // 5, 10 or 30.
        val every = mapOf(5 to R.string.five_minus, 10 to R.string.ten_minus, 30 to R.string.thirdty_minus)
        until { screen.viewBinding.frequencyDuration.text == screen.getString(every.getValue(held.pDetInfo.detectionFrequency)) }
        // A stored value of 1 means the switch is on; any other value means off.
        assertEquals(held.postureSwitch == 1, screen.viewBinding.abnormalSittingSwitch.isChecked)
        assertEquals(held.audioSwitch == 1, screen.viewBinding.voicePromptSwitch.isChecked)
        StartTest.draw(screen, "SittingPositionSettingActivity")
    }
}
