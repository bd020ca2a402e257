package com.ixdevex.icam.feat

import android.app.Activity
import android.os.Looper
import java.time.Duration
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.core.backend.service.ep.EnvironmentProxy
import com.brirolin.core.backend.service.http.ClientObserver
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.device.manage.ConnectionTokenStore
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.p2p.ppcs.DeviceStandIn
import com.tg.appcommon.android.TGApplicationBase
import com.tg.data.http.entity.LoginBean
import com.tg.network.socket.http.TGHttp
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.cloud.CloudStandIn

/** What the feature-screen tests share: a stand-in device the app may connect to, waiting, opening a screen. */
object Screens {
    /**
     * The cloud the app asks for a device's connection info, signed in: each request's session
     * takes the stored info and drops it, so the next one asks the cloud again, as in the app.
     */
    val cloud: CloudStandIn by lazy {
        CloudStandIn.startForApp().also { cloud -> cloud.store.addAccount("feat@example.com", "pw-feat") }
    }

    /** Points the app (its API and web-page hosts) at [cloud] and signs in there: a test before may have left its own. */
    fun signIn(to: CloudStandIn = cloud) {
        System.setProperty(CloudStandIn.HOST_PROPERTY, to.url())
        EnvironmentProxy.configureDefaultHost()
        EnvironmentProxy.initStatic()
        TGHttp.reset()
        TGHttp.getInstance().login(mapOf("username" to "feat@example.com", "pwd" to "pw-feat")).subscribe(object : ClientObserver<LoginBean>() {
            override fun onSuccess(bean: LoginBean) = HttpConfigurations.getInstance().setUserToken(bean.token)
        })
    }

    fun device(name: String): DeviceStandIn.Device {
        GlobalApplicationContext.setApplication(RuntimeEnvironment.getApplication())
        TGApplicationBase.init(RuntimeEnvironment.getApplication())
        signIn() // a test before may have pointed the app at its own cloud, or (stopping it) at none
        val device = DeviceStandIn.start().addDevice("$name-${System.nanoTime()}", "pw-$name")
        cloud.store.addDevice(cloud.store.account("feat@example.com"), device.did, "camera").password = device.password
        ConnectionTokenStore.putBasic(device.did, DeviceInfoBasic(deviceId = device.did, deviceName = device.did))
        return device
    }

    fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
            Thread.sleep(10)
        }
    }

    /** Runs [start] from a plain host screen, as the app's caller would, and builds the screen it started. */
    fun <A : Activity> open(type: Class<A>, start: (Activity) -> Unit): A {
        GlobalApplicationContext.setApplication(RuntimeEnvironment.getApplication()) // as the app does at start
        TGApplicationBase.init(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return Robolectric.buildActivity(type, shadowOf(host).nextStartedActivity).setup().get()
    }
}
