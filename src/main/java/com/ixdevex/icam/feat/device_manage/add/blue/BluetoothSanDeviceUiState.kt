/*
 * Holds the screen's render state as an immutable snapshot.
 */
package com.ixdevex.icam.feat.device_manage.add.blue

import android.content.pm.PackageManager
import com.brirolin.feature.binding.search.SearchedDevice

data class BluetoothSanDeviceUiState(
    val deviceList: List<SearchedDevice> = emptyList(),
    val description: Pair<Int, String>? = null,
    val systemBluetoothState: Boolean = false,
    val scanPermissionState: Int = -1,
    val launchSystemBluetoothDialogShowing: Boolean = false,
    val launchScanPermissionDialogShowing: Boolean = false,
) {

    /**
     * True only when the code equals PERMISSION_GRANTED (0). The default -1 equals
     * PERMISSION_DENIED, so this reads false until a check result arrives.
     */
    val isScanPermissionGranted: Boolean
        get() = scanPermissionState == PackageManager.PERMISSION_GRANTED
}
