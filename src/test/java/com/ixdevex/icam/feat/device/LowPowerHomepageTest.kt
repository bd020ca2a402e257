package com.ixdevex.icam.feat.device

import com.google.gson.JsonObject
import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.ixdevex.icam.data.deviceconfig.work.model.toNetwork
import com.ixdevex.icam.feat.Screens
import com.ixdevex.icam.feat.device.homepage.aiscene.AiSceneDeviceInfoDialog
import com.ixdevex.icam.feat.device.homepage.aiscene.AiSceneHomePageActivity
import com.ixdevex.icam.feat.device.homepage.aiscene.AiSceneHomepageViewIntent
import com.ixdevex.icam.feat.device.homepage.lowpower.LowPowerDeviceInfoDialog
import com.ixdevex.icam.feat.device.homepage.lowpower.LowPowerHomepageActivity
import com.ixdevex.icam.feat.device.homepage.lowpower.LowPowerHomepageViewIntent
import com.norrator.icam365.StartTest
import com.p2p.ppcs.DeviceStandIn
import com.tg.app.CloudScreenTest
import com.tg.app.activity.device.list.DeviceListTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * A battery camera tapped on the home list opens its home page, which shows the battery, signal and work mode
 * the camera reports, the service entrances the cloud lists for it and its events, each with its picture and name
 * (an event without a picture shows the error image); turned with its device info open, the page is made again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LowPowerHomepageTest : CloudScreenTest() {

    @After
    fun closeHome() = DeviceListTest.closeHome()

    @Test
    fun batterySignalWorkModeAndServicesShow() {
        val camera = DeviceStandIn.start().addDevice("BATT-${System.nanoTime()}", "pw-batt").apply { batteryLevel = 37; signalLevel = 62 }
        camera.settings[1166] = WorkModeConfig(WorkMode.POWER_SAVING, 20, emptyList()).toNetwork().toByteArray()
        cloud.store.addDevice(ann, camera.did, "lpwifi").apply {
            password = camera.password
            name = "porch"
            services += JsonObject().apply {
                addProperty("service_type", "CLOUD_SERVICE_STORAGE")
                addProperty("status", "nonactivated")
                addProperty("icon", "")
                addProperty("text", "Cloud storage")
                addProperty("text_color", "#FFFFFF")
                addProperty("bg_color", "#3478F6")
            }
        }
        cloud.store.addMessage(cloud.store.deviceOf(camera.did), "body", "Person", System.currentTimeMillis() / 1000 - 60)
        cloud.store.addMessage(cloud.store.deviceOf(camera.did), "body", "Person", System.currentTimeMillis() / 1000 - 120).remove("image_path")
        val opened = DeviceListTest.tap(com.tg.app.R.id.previewiv)
        assertEquals(LowPowerHomepageActivity::class.java.name, opened.component!!.className)

        camera.answering = false // its page left while it connects: the next opening connects anew
        val left = Robolectric.buildActivity(LowPowerHomepageActivity::class.java, opened).setup()
        Screens.until { camera.received.contains(com.tg.app.camera.Camera.IOTYPE_CHECK_PASSWORD) }
        left.pause().stop().destroy()
        camera.answering = true
        val screen = Robolectric.buildActivity(LowPowerHomepageActivity::class.java, opened).setup().get()
        Screens.until { screen.viewModel.state.run { batteryLevel == 37 && signal == 62 && workMode == WorkMode.POWER_SAVING && events.size == 2 } }
        StartTest.draw(screen, "LowPowerHomepageActivity")

        assertEquals("porch", screen.viewBinding.deviceName.text.toString())
        assertEquals("62%", screen.viewBinding.signal.text.toString())
        assertEquals(screen.getString(R.string.work_mode_power_saving), screen.viewBinding.batterText.text.toString())
        assertEquals(listOf("Cloud storage"), screen.viewModel.state.deviceServices.map { it.text })
        val row = screen.viewBinding.messageList.getChildAt(0)
        assertEquals("Person", row.findViewById<android.widget.TextView>(com.tg.app.R.id.eventName).text.toString())
        screen.viewModel.sendViewIntent(LowPowerHomepageViewIntent.DeviceDialogClick)
        Screens.until { screen.supportFragmentManager.fragments.any { it is LowPowerDeviceInfoDialog } }
        screen.recreate() // the system makes the screen and its info dialog fragment again
        ShadowLooper.idleMainLooper()
    }

    /** A camera the cloud lists with the AI market service opens its AI-scene home page, which shows its events (one without a picture); turned with its info dialog open, the page is made again. */
    @Test
    fun aiSceneCameraShowsItsEvents() {
        val camera = DeviceStandIn.start().addDevice("SCENE-${System.nanoTime()}", "pw-scene")
        val device = cloud.store.addDevice(ann, camera.did, "wifi").apply {
            password = camera.password
            name = "yard"
            services += JsonObject().apply { addProperty("service_type", "CLOUD_SERVICE_AI_MARKET") }
        }
        cloud.store.addMessage(device, "car", "Vehicle", System.currentTimeMillis() / 1000 - 60)
        cloud.store.addMessage(device, "car", "Vehicle", System.currentTimeMillis() / 1000 - 120).remove("image_path")
        val opened = DeviceListTest.tap(com.tg.app.R.id.previewiv)
        assertEquals(AiSceneHomePageActivity::class.java.name, opened.component!!.className)

        val screen = Robolectric.buildActivity(AiSceneHomePageActivity::class.java, opened).setup().get()
        Screens.until { screen.viewModel.uiState.value.events.size == 2 }
        StartTest.draw(screen, "AiSceneHomePageActivity")
        val row = screen.viewBinding.messageList.getChildAt(0)
        assertEquals("Vehicle", row.findViewById<android.widget.TextView>(com.tg.app.R.id.eventName).text.toString())
        screen.viewModel.sendViewIntent(AiSceneHomepageViewIntent.DeviceDialogClick)
        Screens.until { screen.supportFragmentManager.fragments.any { it is AiSceneDeviceInfoDialog } }
        screen.recreate() // the system makes the screen and its info dialog fragment again
        ShadowLooper.idleMainLooper()
    }
}
