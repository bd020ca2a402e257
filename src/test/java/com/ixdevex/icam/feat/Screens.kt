package com.ixdevex.icam.feat

import android.app.Activity
import android.os.Looper
import com.brirolin.core.device.facade.ConnectionInfo
import com.brirolin.core.device.manage.ConnectionTokenStore
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.p2p.ppcs.DeviceStandIn
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the feature-screen tests share: a stand-in device the app may connect to, waiting, opening a screen. */
object Screens {
    fun device(name: String): DeviceStandIn.Device {
        val device = DeviceStandIn.start().addDevice("$name-${System.nanoTime()}", "pw-$name")
        ConnectionTokenStore.putBasic(device.did, DeviceInfoBasic(deviceId = device.did, deviceName = name))
        ConnectionTokenStore.putToken(device.did, ConnectionInfo(p2pId = device.did, password = "pw-$name"))
        return device
    }

    fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Runs [start] from a plain host screen, as the app's caller would, and builds the screen it started. */
    fun <A : Activity> open(type: Class<A>, start: (Activity) -> Unit): A {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return Robolectric.buildActivity(type, shadowOf(host).nextStartedActivity).setup().get()
    }
}
