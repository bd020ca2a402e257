package com.ixdevex.icam.feat.device_manage.add.blue

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.view.View
import com.inuker.bluetooth.library.BluetoothContext
import com.ixdevex.icam.feat.Screens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** With Bluetooth on and the scan permissions granted, the Bluetooth scan page asks for nothing and scans. */
@RunWith(RobolectricTestRunner::class)
class BluetoothSanDeviceTest {

    @Test
    fun grantedPermissionsLetThePageScan() {
        val app = RuntimeEnvironment.getApplication()
        BluetoothContext.set(app) // as the app's start does
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // opened as the scanner opens it for a Bluetooth device's code (DeviceProgressFragment)
        val page = Screens.open(BluetoothSanDeviceActivity::class.java) { host: Activity -> BluetoothSanDeviceActivity.start(host) }
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, page.viewBinding.hintOpenPermissionMenu.visibility)
        assertEquals(View.GONE, page.viewBinding.hintTitle.visibility)
    }
}
