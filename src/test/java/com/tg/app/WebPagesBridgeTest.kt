/*
 * Reaches the app's web pages the way a user would, then calls the JavaScript interface the
 * WebView holds under "android" directly, with the JSON strings a page would send. The first test
 * opens a lamp's companion screen through DeviceHelper and sends goToAppPage calls, checking each
 * started intent's class and extras. The second walks the account settings to the account page and
 * sends unregistration, then checks that the stored sign-in is cleared and sign-in is started.
 * After each call the main looper is idled, so work the bridge posts there runs before the
 * asserts.
 */
package com.tg.app

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.module.camera.hub.CameraHub
import com.ixdevex.icam.feat.device.reader_companion.AiReaderCompanionActivity
import com.tg.app.activity.CloudServiceActivity
import com.tg.app.activity.account.AccountAndSafeActivity
import com.tg.app.activity.account.AccountSettingsActivity
import com.tg.app.activity.device.WebFragment
import com.tg.app.helper.DeviceHelper
import com.tg.login.activity.LoginActivity
import com.tg.data.bean.DeviceItem
import com.tg.data.http.entity.IconEntranceBean
import com.tg.message.msg.MessageActivity
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** What the app's web pages ask of it through their "android" bridge (the cashier's calls: activity/CloudServiceActivityTest). */
@RunWith(RobolectricTestRunner::class)
class WebPagesBridgeTest : CloudScreenTest() {

    /**
     * After each test, CameraHub's removeAll is called, so cameras added while a test runs do not
     * carry into the next.
     */
    @After
    fun closeCameras() = CameraHub.getInstance().removeAll()

    /** The lamp's reading-companion page holds its study overview (WebFragment), which opens the app's pages of the lamp. */
    @Test
    fun studyOverviewOpensTheLampsStudyDayAndPostureMessages() {
        val lamp = cloud.store.addDevice(ann, "LAMP00000001", "lamp")
        // Built by hand from the cloud's lamp. Its id and uuid, with the uuid also as p2p_id, are
        // what the later intents are matched against, and the single icon entrance carries the
        // CLOUD_SERVICE_AI service type.
        val item = DeviceItem().apply {
            id = lamp.id; uuid = lamp.uuid; p2p_id = lamp.uuid; name = "Desk"; actived = 2
            iconEntranceBeans = listOf(IconEntranceBean(serviceType = "CLOUD_SERVICE_AI"))
        }
        // opened as a tap on the lamp's card opens it
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeviceHelper.openAiCompanionDevice(host, item, 1)
        // The companion screen is built from the exact intent the helper started, so it gets the
        // same extras as a real launch.
        val page = Robolectric.buildActivity(AiReaderCompanionActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The WebFragment is attached after setup returns, so the test waits for it in the
        // container before reaching its WebView.
        waitFor { page.supportFragmentManager.findFragmentById(R.id.webViewContaner) is WebFragment }
        val web = page.supportFragmentManager.findFragmentById(R.id.webViewContaner)!!.requireView().findViewById<WebView>(R.id.webView)
        // Robolectric's WebView shadow keeps each object added with addJavascriptInterface under
        // its name; "android" is the name the pages call.
        val bridge = shadowOf(web).getJavascriptInterface("android") as WebViewHelper.JsBridge
        // Wraps a page name and a raw JSON payload in the goToAppPage envelope; the key is spelled
        // "playload" as the bridge reads it. Idling the main looper lets any activity start the
        // bridge posts happen before the caller looks for it.
        fun goTo(name: String, playload: String) {
            bridge.jsCallFunc("""{"funcName":"goToAppPage","param":{"pageName":"$name","playload":$playload}}""")
            ShadowLooper.idleMainLooper()
        }

        // An index of -2 reaches the lamp tab screen unchanged as EXT_DEVICE_DAY, and the device
        // extra is the lamp's item.
        goTo("CloudPlayBackPage", """{"index":-2,"type":"study-duration"}""")
        val study = shadowOf(page).nextStartedActivity
        assertEquals(LampTabActivity::class.java.name, study.component!!.className)
        assertEquals(lamp.uuid, study.getParcelableExtra<DeviceItem>("ext_device_info")!!.uuid)
        assertEquals(-2, study.getIntExtra("EXT_DEVICE_DAY", 0))

        // Here the index is a day offset from today: -1 becomes LocalDate.now() minus one day in
        // ISO form. The page's type "incorrect-sitting-posture" is renamed "bad_posture", and the
        // device id travels as a string.
        goTo("MessagePage", """{"index":-1,"type":"incorrect-sitting-posture"}""")
        val messages = shadowOf(page).nextStartedActivity
        assertEquals(MessageActivity::class.java.name, messages.component!!.className)
        assertEquals("bad_posture", messages.getStringExtra("ext_message_type"))
        assertEquals(LocalDate.now().minusDays(1).toString(), messages.getStringExtra("ext_message_date"))
        assertEquals(lamp.id.toString(), messages.getStringExtra("ext_message_device_id"))

        // a page the app has not, and messages of a type the page can't ask for: nothing opens
        goTo("SettingsPage", """{"index":0}""")
        goTo("MessagePage", """{"index":0,"type":"enter"}""")
        // nextStartedActivity takes intents off the queue, so the two earlier ones are gone. Null
        // here means neither of the last two calls started anything.
        assertNull(shadowOf(page).nextStartedActivity)
    }

    /** The account page (its own calls close the account with the cloud) asks the app to forget the sign-in. */
    @Test
    fun accountPageUnregistrationSignsTheUserOut() {
        // Seeds the preferences the sign-in keeps, so the test can see them cleared later.
        val app = RuntimeEnvironment.getApplication()
        PreferenceUtil.setString(app, "pre_token", HttpConfigurations.getInstance().userToken)
        PreferenceUtil.setInt(app, "pre_user_id", ann.id)
        PreferenceUtil.setString(app, "pre_username", ann.username)
        // the account row of the account settings, then its "other account" row
        val settings = Robolectric.buildActivity(AccountSettingsActivity::class.java).setup().get()
        // Each click only records the next intent; the next screen is built from it, walking
        // account settings, then account and safety, then the cloud page.
        settings.findViewById<View>(R.id.account_user).performClick()
        val safe = Robolectric.buildActivity(AccountAndSafeActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        safe.findViewById<View>(R.id.other_account).performClick()
        val page = Robolectric.buildActivity(CloudServiceActivity::class.java, shadowOf(safe).nextStartedActivity).setup().get()
        // The loaded URL doubles as the failure message, so a wrong page shows where it went.
        assertTrue(shadowOf(page.mWebview).lastLoadedUrl, shadowOf(page.mWebview).lastLoadedUrl.startsWith(cloud.url() + "/#/pages/settings/account?"))

        (shadowOf(page.mWebview).getJavascriptInterface("android") as WebViewHelper.JsBridge).jsCallFunc("""{"funcName":"unregistration","param":{}}""")
        // The bridge's sign-out work runs once the main looper is idled, before the checks.
        ShadowLooper.idleMainLooper()
        assertTrue(page.isFinishing)
        // Every trace of the sign-in is reset: the token held in memory and the stored token and
        // name become empty strings, the stored user id becomes 0, and the sign-in screen is the
        // next activity started.
        assertEquals("", HttpConfigurations.getInstance().userToken)
        assertEquals("", PreferenceUtil.getString(app, "pre_token"))
        assertEquals("", PreferenceUtil.getString(app, "pre_username"))
        assertEquals(0, PreferenceUtil.getInt(app, "pre_user_id"))
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
