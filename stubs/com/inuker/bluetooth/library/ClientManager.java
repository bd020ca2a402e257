// Stand-in for BluetoothKit (com.inuker.bluetooth), which no registry serves: a small client over Android's Bluetooth classes.
package com.inuker.bluetooth.library;

public class ClientManager {
    private static BluetoothClient client;

    public static synchronized BluetoothClient getClient() {
        if (client == null) client = new BluetoothClient(BluetoothContext.get());
        return client;
    }
}
