// Stand-in for BluetoothKit (com.inuker.bluetooth), which no registry serves: a small client over Android's Bluetooth classes.
package com.inuker.bluetooth.library;

import android.content.Context;

public class BluetoothContext {
    private static Context context;

    public static void set(Context ctx) { context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx; }

    public static Context get() { return context; }
}
