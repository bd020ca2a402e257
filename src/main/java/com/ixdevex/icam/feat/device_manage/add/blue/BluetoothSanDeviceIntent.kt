/*
 * Models each input the Bluetooth device scan screen can receive: lifecycle resume and pause,
 * reports of the system Bluetooth and scan permission states, button clicks, dismissals of the two
 * dialogs and taps on list items.
 */
package com.ixdevex.icam.feat.device_manage.add.blue

sealed class BluetoothSanDeviceIntent {

    object OnResume : BluetoothSanDeviceIntent()

    object OnPause : BluetoothSanDeviceIntent()

    class SystemBluetoothState(val isOpen: Boolean) : BluetoothSanDeviceIntent()

    /**
     * state carries a permission result code; the UI state treats it as granted only when it
     * equals PackageManager.PERMISSION_GRANTED.
     */
    class ScanPermissionState(val state: Int) : BluetoothSanDeviceIntent()

    object OpenBluetoothClick : BluetoothSanDeviceIntent()

    object OpenPermissionClick : BluetoothSanDeviceIntent()

    object LaunchSystemBluetoothClick : BluetoothSanDeviceIntent()

    object LaunchSystemBluetoothDialogDismissed : BluetoothSanDeviceIntent()

    object LaunchScanPermissionClick : BluetoothSanDeviceIntent()

    object LaunchScanPermissionDialogDismissed : BluetoothSanDeviceIntent()

    class ItemClick(val position: Int) : BluetoothSanDeviceIntent()
}
