/*
 * Checks DeviceBindingSearchBluetooth. First, with the adapter disabled, starting a search must
 * report exactly one answer, whose code is 9. Then, with the adapter enabled, the test runs the
 * main looper 3 s past the LE round and broadcasts ACTION_FOUND for one unrelated name and twice
 * for the same AICAM device. After stop, exactly one answer must hold only that device. found()
 * builds and delivers each broadcast.
 */
package com.brirolin.feature.binding.search

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import com.brirolin.core.data.structure.Resp
import com.inuker.bluetooth.library.BluetoothContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The nearby Bluetooth search lists the devices to add (by name) and nothing else; with Bluetooth off it says so. */
@RunWith(RobolectricTestRunner::class)
class DeviceBindingSearchBluetoothTest {

    private fun found(name: String, address: String) {
        // The adapter's shadow returns a device for the address, and that device's shadow lets the
        // test give it the name that the search reads.
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        shadowOf(device).setName(name)
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        // Broadcasts reach the registered receivers only when the main looper is idled.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun nearbyDevicesToAddAreListedByNameAndBluetoothOffIsReported() {
        val app = RuntimeEnvironment.getApplication()
        BluetoothContext.set(app)
        val answers = mutableListOf<Resp<MutableList<SearchedDevice>>>()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        DeviceBindingSearchBluetooth(app) { answers += it }.start()
        // single() also fails if more than one answer arrived.
        assertEquals(9, answers.single().code)

        answers.clear()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val search = DeviceBindingSearchBluetooth(app) { answers += it }
        search.start()
        // the Bluetooth LE round (3 s) comes first, then the classic discovery
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        found("Headphones", "00:11:22:33:44:01")
        found("AICAM_0042", "00:11:22:33:44:02")
        // The same address is reported twice, yet the expected list holds it once, so duplicates
        // must be dropped.
        found("AICAM_0042", "00:11:22:33:44:02")
        search.stop()

        // "Headphones" is absent from the answer, so names that don't match are filtered out.
        assertEquals(listOf(SearchedDevice("AICAM_0042", "00:11:22:33:44:02")), answers.single().data)
    }
}
