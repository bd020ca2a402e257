/*
 * Reports whether Bluetooth is switched on. A device without Bluetooth has no default adapter,
 * which gives false.
 */
package com.tg.appcommon.android;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtil {

    /**
     * Whether the phone's Bluetooth is on.
     */
    @SuppressWarnings("deprecation")
    public boolean getBlueToothState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
