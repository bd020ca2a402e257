package com.ixdevex.icam.feat.device

import com.brirolin.module.camera.hub.CameraHub
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.deviceconfig.work.DefaultDeviceWorkRepository
import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.ixdevex.icam.data.deviceconfig.work.model.toNetwork
import com.ixdevex.icam.data.deviceconfig.work.source.DefaultDeviceWorkNetworkDataSource
import com.ixdevex.icam.data.devicemanage.info.DefaultDeviceInfoRepository
import com.ixdevex.icam.data.devicemanage.info.source.DefaultDeviceInfoInstructDataSource
import com.ixdevex.icam.feat.FeatureTestApp
import com.ixdevex.icam.feat.Screens
import com.ixdevex.icam.feat.device.homepage.lowpower.LowPowerHomePageViewModel
import com.ixdevex.icam.feat.device.homepage.lowpower.LowPowerHomepageActivity
import com.tg.data.bean.DeviceItem
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** B5: a battery camera's home page shows its Wi-Fi level and work mode as the camera reports them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FeatureTestApp::class)
class LowPowerHomepageTest {

    @After
    fun tearDown() {
        CameraHub.getInstance().removeAll()
    }

    @Test
    fun signalAndWorkModeComeFromTheCamera() {
        val device = Screens.device("DOOR").apply { signalLevel = 80 }
        device.settings[1166] = WorkModeConfig(WorkMode.POWER_SAVING, 15, emptyList()).toNetwork().toByteArray()
        FeatureTestApp.viewModels[LowPowerHomePageViewModel::class.java] = {
            LowPowerHomePageViewModel(
                it, DefaultDeviceWorkRepository(DefaultDeviceWorkNetworkDataSource(DeviceClient())),
                DefaultDeviceInfoRepository(Dispatchers.IO, DefaultDeviceInfoInstructDataSource(Dispatchers.IO, DeviceClient())),
            )
        }
        // Opened as a tap on the device list opens it.
        val screen = Screens.open(LowPowerHomepageActivity::class.java) {
            LowPowerHomepageActivity.start(it, DeviceItem().apply { uuid = device.did; name = "door" })
        }
        Screens.until { screen.viewBinding.signal.text == "80%" }
        Screens.until { screen.viewBinding.batterText.text == screen.getString(R.string.work_mode_power_saving) }
    }
}
