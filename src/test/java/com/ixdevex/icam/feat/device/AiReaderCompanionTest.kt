package com.ixdevex.icam.feat.device

import com.brirolin.module.camera.hub.CameraHub
import com.ixdevex.icam.core.remote.network.ClientModule
import com.ixdevex.icam.data.deviceconfig.reader_companion.source.DefaultReadCompanionNetWorkRepository
import com.ixdevex.icam.feat.FeatureTestApp
import com.ixdevex.icam.feat.device.R
import com.ixdevex.icam.feat.Screens
import com.ixdevex.icam.feat.device.reader_companion.AiReaderCompanionActivity
import com.ixdevex.icam.feat.device.reader_companion.AiReaderCompanionViewModel
import com.ixdevex.icam.feat.device.reader_companion.CameraMirrorBoxFragment
import com.tg.app.camera.Camera
import com.tg.app.helper.DeviceHelper
import com.tg.data.bean.DeviceItem
import com.tg.data.http.entity.IconEntranceBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import com.norrator.icam365.StartTest
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The study lamp's reading-companion page, opened from its card, shows the lamp's live picture, its total study time and the day's sittings counted in words. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FeatureTestApp::class)
class AiReaderCompanionTest {

    @After
    fun tearDown() {
        CameraHub.getInstance().removeAll()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun openedCompanionServiceStartsTheLampsLivePicture() {
        val device = Screens.device("LAMP")
        // the page asks the cloud (and its web-page host, for the study time) as the signed-in user
        Screens.signIn()
        // the lamp's study session of an hour, which the cloud keeps
        val now = System.currentTimeMillis() / 1000
        Screens.cloud.store.deviceOf(device.did).learnDurations.add(com.google.gson.JsonObject().apply {
            addProperty("start_ts", now - 3900); addProperty("end_ts", now - 300)
        })
        // two sittings today, one of them bad, counted on the lamp's day (its zone)
        val today = java.time.LocalDate.now().atTime(12, 0).atZone(java.time.ZoneId.of(Screens.cloud.store.deviceOf(device.did).timezone.substringAfter(','))).toEpochSecond()
        Screens.cloud.store.deviceOf(device.did).let { lamp -> listOf("enter", "enter", "bad_posture").forEach { Screens.cloud.store.addMessage(lamp, it, it, today) } }
        FeatureTestApp.viewModels[AiReaderCompanionViewModel::class.java] = {
            val ihome = ClientModule.provideIhomeRetrofit(ClientModule.provideIhomeOkHttpClient())
            AiReaderCompanionViewModel(it, DefaultReadCompanionNetWorkRepository(ClientModule.provideBrirolinRetrofit(ihome), ClientModule.provideH5Retrofit(ihome)))
        }
        val lamp = DeviceItem().apply {
            uuid = device.did; p2p_id = device.did; password = device.password; name = "desk lamp"; actived = 2
            iconEntranceBeans = listOf(IconEntranceBean(serviceType = "CLOUD_SERVICE_AI", purchased = true, endTime = System.currentTimeMillis() / 1000 + 30 * 86400))
        }
        // Opened as a tap on the lamp's card opens it.
        val screen = Screens.open(AiReaderCompanionActivity::class.java) { DeviceHelper.openAiCompanionDevice(it, lamp, 1) }
        Screens.until { Camera.IOTYPE_START_VIDEO in device.received }

        assertEquals("desk lamp", screen.viewBinding.deviceName.text.toString())
        // its total study time is that hour
        Screens.until { screen.viewBinding.learnDuration.text.startsWith("1" + screen.getString(R.string.hour)) }
        assertEquals("1" + screen.getString(R.string.hour) + "0" + screen.getString(R.string.minus), screen.viewBinding.learnDuration.text.toString())
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.fl_video_container) is CameraMirrorBoxFragment)
        // the counts read as words
        Screens.until { screen.viewBinding.sitDownCount.text.toString() == "2 time(s)" }
        assertEquals("1 time(s)", screen.viewBinding.sitIncorrectlyCount.text.toString())
        StartTest.draw(screen, "AiReaderCompanionActivity")
    }
}
