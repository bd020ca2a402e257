package com.ixdevex.icam.feat.device_setting.detection

import com.brirolin.module.camera.hub.CameraHub
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.devicemanage.info.DefaultDeviceInfoRepository
import com.ixdevex.icam.data.devicemanage.info.source.DefaultDeviceInfoInstructDataSource
import com.ixdevex.icam.feat.FeatureTestApp
import com.ixdevex.icam.feat.Screens
import com.ixdevex.icam.feat.device_setting.R
import com.tg.data.bean.DeviceItem
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import com.norrator.icam365.StartTest
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.tg.app.activity.device.LiveScreens

/** The signal test reads the camera's Wi-Fi level and tests again on refresh. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FeatureTestApp::class)
class SignalDetectionTest {

    @After
    fun tearDown() {
        // CameraHub is a process-wide singleton, so it is emptied after each test to keep one
        // test's devices out of the next.
        CameraHub.getInstance().removeAll()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun levelIsReadAndReadAgainOnRefresh() {
        // 70 is expected to show as the strong string, and 10, set later, as the weak one.
        val device = Screens.device("WIFI").apply { signalLevel = 70 }
        FeatureTestApp.viewModels[SignalDetectionViewModel::class.java] = {
            SignalDetectionViewModel(it, DefaultDeviceInfoRepository(Dispatchers.IO, DefaultDeviceInfoInstructDataSource(Dispatchers.IO, DeviceClient())))
        }
        val screen = Screens.open(SignalDetectionActivity::class.java) {
            SignalDetectionActivity.start(it, DeviceItem().apply { uuid = device.did })
        }
        val result = screen.viewBinding.resultText
        Screens.until { result.text == screen.getString(R.string.device_signal_level_strong) }

        device.signalLevel = 10
        screen.viewBinding.refresh.performClick()
        Screens.until { result.text == screen.getString(R.string.device_signal_level_weak) }
        // 2 matches one read when the screen opens and one more after the refresh click.
        assertEquals(2, LiveScreens.received(device, 1064))
        StartTest.draw(screen, "SignalDetectionActivity")
    }
}
