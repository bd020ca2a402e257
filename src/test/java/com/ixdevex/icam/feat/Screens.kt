package com.ixdevex.icam.feat

import android.app.Activity
import android.os.Looper
import java.time.Duration
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.core.device.facade.ConnectionInfo
import com.brirolin.core.device.manage.ConnectionTokenStore
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.p2p.ppcs.DeviceStandIn
import com.tg.appcommon.android.TGApplicationBase
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the feature-screen tests share: a stand-in device the app may connect to, waiting, opening a screen. */
object Screens {
    private val devices = java.util.concurrent.CopyOnWriteArrayList<DeviceStandIn.Device>()

    /**
     * Each request's session takes the device's connection info from the store and drops it; in
     * the app the cloud answers it again, here a thread puts it back (requests may run at once).
     */
    private val cloud = Thread {
        while (true) {
            devices.forEach {
                ConnectionTokenStore.putBasic(it.did, DeviceInfoBasic(deviceId = it.did, deviceName = it.did))
                ConnectionTokenStore.putToken(it.did, ConnectionInfo(p2pId = it.did, password = it.password))
            }
            Thread.sleep(1)
        }
    }.apply { isDaemon = true; start() }

    fun device(name: String): DeviceStandIn.Device {
        val device = DeviceStandIn.start().addDevice("$name-${System.nanoTime()}", "pw-$name")
        devices += device
        Thread.sleep(10)
        return device
    }

    fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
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
