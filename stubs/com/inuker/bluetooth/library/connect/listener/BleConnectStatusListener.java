// Stand-in for BluetoothKit (com.inuker.bluetooth), which no registry serves: a small client over Android's Bluetooth classes.
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
