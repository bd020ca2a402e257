// Stand-in for the Bluetooth LE devices within reach of the phone: a stand-in device (a camera of DeviceStandIn)
// puts its GATT side here by address, and BluetoothClient reaches it here (the host's own radio reaches no device).
package com.inuker.bluetooth.library;

import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BluetoothPeers {
    private BluetoothPeers() {
    }

    /** A device's GATT side: its services, and what it does with a read or a write of a characteristic. */
    public interface Peer {
        BleGattProfile profile();

        /** The characteristic's value, or null when it has none to read. */
        byte[] read(UUID service, UUID character);

        /** Whether the device took the value. */
        boolean write(UUID service, UUID character, byte[] value);
    }

    private static final Map<String, Peer> PEERS = new ConcurrentHashMap<>();

    public static void put(String mac, Peer peer) {
        PEERS.put(mac, peer);
    }

    static Peer get(String mac) {
        return mac == null ? null : PEERS.get(mac);
    }
}
