/*
 * Defines one-off actions the screen is asked to carry out: checking the Bluetooth and scan
 * permission state, opening the Bluetooth settings, requesting permissions, and navigating with a
 * chosen device address. Both permission effects choose the same default permission set from the
 * running SDK level.
 */
package com.ixdevex.icam.feat.device_manage.add.blue

import android.Manifest
import android.os.Build

sealed class BluetoothSanDeviceUiEffect {

    object CheckSystemBluetoothState : BluetoothSanDeviceUiEffect()

    /**
     * The default is built anew at each construction, and a caller may pass its own array instead.
     */
    class CheckScanPermissionState(
        val permissions: Array<String> = run {
            /**
             * From Android 12 (VERSION_CODES.S) on, scanning and connecting also need the runtime
             * BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions alongside fine location.
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                )
            } else {
                // Below Android 12, fine location is the only runtime permission requested.
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
            }
        },
    ) : BluetoothSanDeviceUiEffect()

    object NavBluetoothSystemSetting : BluetoothSanDeviceUiEffect()

    class RequestSanPermission(
        val permissions: Array<String> = run {
            // This mirrors the CheckScanPermissionState list, so the set that is checked and the
            // set that is requested stay the same.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                )
            } else {
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
            }
        },
    ) : BluetoothSanDeviceUiEffect()

    class NavBluetoothDeviceSetWifi(val address: String) : BluetoothSanDeviceUiEffect()
}
