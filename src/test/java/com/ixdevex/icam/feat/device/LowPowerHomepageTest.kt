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
import com.ixdevex.icam.feat.device.R
import com.ixdevex.icam.feat.Screens
import com.ixdevex.icam.feat.device.homepage.lowpower.LowPowerHomePageViewModel
import com.ixdevex.icam.feat.device.homepage.lowpower.LowPowerHomepageActivity
import com.tg.data.bean.DeviceItem
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** B5: a battery camera's home page shows the battery, signal and work mode the camera reports. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FeatureTestApp::class)
class LowPowerHomepageTest {

    @After
    fun tearDown() {
        CameraHub.getInstance().removeAll()
    }

    @Test
    fun batterySignalAndWorkModeComeFromTheCamera() {
        val device = Screens.device("BATT").apply { batteryLevel = 37; signalLevel = 62 }
        device.settings[1166] = WorkModeConfig(WorkMode.POWER_SAVING, 20, emptyList()).toNetwork().toByteArray()
        FeatureTestApp.viewModels[LowPowerHomePageViewModel::class.java] = {
            LowPowerHomePageViewModel(
                it,
                DefaultDeviceWorkRepository(DefaultDeviceWorkNetworkDataSource(DeviceClient())),
                DefaultDeviceInfoRepository(Dispatchers.IO, DefaultDeviceInfoInstructDataSource(Dispatchers.IO, DeviceClient())),
            )
        }
        // Opened as a tap on the device list opens it.
        val screen = Screens.open(LowPowerHomepageActivity::class.java) {
            LowPowerHomepageActivity.start(it, DeviceItem().apply { uuid = device.did; name = "porch"; iconEntranceBeans = emptyList() })
        }
        Screens.until { screen.viewModel.state.run { batteryLevel == 37 && signal == 62 && workMode == WorkMode.POWER_SAVING } }

        assertEquals("porch", screen.viewBinding.deviceName.text.toString())
        assertEquals("62%", screen.viewBinding.signal.text.toString())
        assertEquals(screen.getString(R.string.work_mode_power_saving), screen.viewBinding.batterText.text.toString())
    }
}
