package com.tg.app.activity.device

import android.app.Activity
import android.webkit.WebView
import com.brirolin.module.camera.hub.CameraHub
import com.ixdevex.icam.feat.device.reader_companion.AiReaderCompanionActivity
import com.tg.app.CloudScreenTest
import com.tg.app.LampTabActivity
import com.tg.app.R
import com.tg.app.WebViewHelper
import com.tg.app.helper.DeviceHelper
import com.tg.data.bean.DeviceItem
import com.tg.data.http.entity.IconEntranceBean
import com.tg.message.msg.MessageActivity
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J5: the lamp's reading-companion page holds the study overview (WebFragment); its "android" bridge opens the app's pages of the lamp. */
@RunWith(RobolectricTestRunner::class)
class WebFragmentTest : CloudScreenTest() {

    @After
    fun closeCameras() = CameraHub.getInstance().removeAll()

    @Test
    fun studyOverviewOpensTheLampsStudyDayAndPostureMessages() {
        val lamp = cloud.store.addDevice(ann, "LAMP00000001", "lamp")
        val item = DeviceItem().apply {
            id = lamp.id; uuid = lamp.uuid; p2p_id = lamp.uuid; name = "Desk"; actived = 2
            iconEntranceBeans = listOf(IconEntranceBean(serviceType = "CLOUD_SERVICE_AI"))
        }
        // opened as a tap on the lamp's card opens it
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeviceHelper.openAiCompanionDevice(host, item, 1)
        val page = Robolectric.buildActivity(AiReaderCompanionActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { page.supportFragmentManager.findFragmentById(R.id.webViewContaner) is WebFragment }
        val web = page.supportFragmentManager.findFragmentById(R.id.webViewContaner)!!.requireView().findViewById<WebView>(R.id.webView)
        val bridge = shadowOf(web).getJavascriptInterface("android") as WebViewHelper.JsBridge
        fun goTo(name: String, playload: String) {
            bridge.jsCallFunc("""{"funcName":"goToAppPage","param":{"pageName":"$name","playload":$playload}}""")
            ShadowLooper.idleMainLooper()
        }

        goTo("CloudPlayBackPage", """{"index":-2,"type":"study-duration"}""")
        val study = shadowOf(page).nextStartedActivity
        assertEquals(LampTabActivity::class.java.name, study.component!!.className)
        assertEquals(lamp.uuid, study.getParcelableExtra<DeviceItem>("ext_device_info")!!.uuid)
        assertEquals(-2, study.getIntExtra("EXT_DEVICE_DAY", 0))

        goTo("MessagePage", """{"index":-1,"type":"incorrect-sitting-posture"}""")
        val messages = shadowOf(page).nextStartedActivity
        assertEquals(MessageActivity::class.java.name, messages.component!!.className)
        assertEquals("bad_posture", messages.getStringExtra("ext_message_type"))
        assertEquals(LocalDate.now().minusDays(1).toString(), messages.getStringExtra("ext_message_date"))
        assertEquals(lamp.id.toString(), messages.getStringExtra("ext_message_device_id"))

        // a page the app has not, and messages of a type the page can't ask for: nothing opens
        goTo("SettingsPage", """{"index":0}""")
        goTo("MessagePage", """{"index":0,"type":"enter"}""")
        assertNull(shadowOf(page).nextStartedActivity)
    }
}
