package com.ixdevex.icam.feat.devicerecording

import com.brirolin.module.camera.hub.CameraHub
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.devicemanage.info.DefaultDeviceInfoRepository
import com.ixdevex.icam.data.devicemanage.info.source.DefaultDeviceInfoInstructDataSource
import com.ixdevex.icam.data.devicemanage.maintenance.DefaultDeviceMaintenanceRepository
import com.ixdevex.icam.data.devicemanage.maintenance.source.DefaultDeviceMaintenanceInstructDataSource
import com.ixdevex.icam.data.devicerecording.config.DefaultVideoRecordConfigRepository
import com.ixdevex.icam.data.devicerecording.config.source.instruct.DefaultVideoRecordConfigInstructDataSource
import com.ixdevex.icam.feat.FeatureTestApp
import com.ixdevex.icam.feat.Screens
import com.ixdevex.icam.feat.devicerecording.manage.VideoRecordManageActivity
import com.ixdevex.icam.feat.devicerecording.manage.VideoRecordManageViewModel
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

/** The SD card's use and the recording resolution are read from the camera; picking HD sets it; formatting empties the card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FeatureTestApp::class)
class VideoRecordManageTest {

    @After
    fun tearDown() {
        // Clears the singleton hub so devices from this test do not carry into the next.
        CameraHub.getInstance().removeAll()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun formattingEmptiesTheCard() {
        // 12000 free of 30000 MB means 18000 used, which the screen should show as 60%.
        val device = Screens.device("SDCARD").apply { sdTotalMb = 30000; sdFreeMb = 12000 }
        FeatureTestApp.viewModels[VideoRecordManageViewModel::class.java] = {
            val client = DeviceClient()
            VideoRecordManageViewModel(
                it, Dispatchers.IO,
                DefaultVideoRecordConfigRepository(DefaultVideoRecordConfigInstructDataSource(client)),
                DefaultDeviceInfoRepository(Dispatchers.IO, DefaultDeviceInfoInstructDataSource(Dispatchers.IO, client)),
                DefaultDeviceMaintenanceRepository(DefaultDeviceMaintenanceInstructDataSource(client)),
            )
        }
        // Opened as the device settings open it.
        val screen = Screens.open(VideoRecordManageActivity::class.java) {
            VideoRecordManageActivity.start(it, DeviceItem().apply { uuid = device.did })
        }
        val used = screen.viewBinding.freeSize
        Screens.until { used.text.toString() == "60%" && !screen.viewModel.state.isLoading }
        // the camera's recording resolution is read (stream 1, the record page's HD, which this page reads as SD); picking HD sets it on the camera
        assertEquals(listOf(false, true), screen.viewModel.state.resolutionOptions.map { it.isChecked })
        StartTest.draw(screen, "VideoRecordManageActivity-resolution")
        // Child 0 is the HD option, the one the assertion above found unchecked.
        screen.viewBinding.resolutionOptions.getChildAt(0).performClick()
        // Because of the && short-circuit, getValue(786), which throws on a missing key, is only
        // tried after 784 has been received. The test then expects byte 8 of the stored 786 entry
        // to read 0.
        Screens.until { 784 in device.received && device.settings.getValue(786)[8] == 0.toByte() }
        // The write to the camera is not enough on its own; the screen's own state must also flip
        // to HD checked.
        Screens.until { screen.viewModel.state.resolutionOptions.map { it.isChecked } == listOf(true, false) }

        screen.viewBinding.diskFormatting.performClick()
        Screens.until { used.text.toString() == "0%" && !screen.viewModel.state.isLoading }
        assertEquals(device.sdTotalMb, device.sdFreeMb)
        // Exactly one 896 must be received, so a repeated format request fails here.
        assertEquals(1, LiveScreens.received(device, 896))
        StartTest.draw(screen, "VideoRecordManageActivity")
    }
}
