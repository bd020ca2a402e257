/*
 * Holds at most one registered WifiBroadcastReceiver together with the listener it should carry.
 * The listener can be set before or after registerReceiver, because both paths hand it to the
 * receiver. unregisterReceiver should get the same Context that registered the receiver, as
 * Android requires; it also clears the field, so a later registerReceiver builds a fresh receiver.
 */
package com.tg.appcommon.android;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

/**
 * Registers one WifiBroadcastReceiver at a time for a screen.
 */
public class WifiBroadcastReceiverHelper {

    public WifiBroadcastReceiver wifiBroadcastReceiver;
    public WifiBroadcastReceiver.WifiBroadcastReceiverListener listener;

    public WifiBroadcastReceiver getWifiBroadcastReceiver() {
        return wifiBroadcastReceiver;
    }

    public void setReceiverListener(WifiBroadcastReceiver.WifiBroadcastReceiverListener listener) {
        this.listener = listener;
        if (wifiBroadcastReceiver != null) {
            wifiBroadcastReceiver.setListener(listener);
        }
    }

    public void registerReceiver(Context context) {
        // A second call while a receiver is registered does nothing, so the same receiver is never
        // registered twice.
        if (context == null || wifiBroadcastReceiver != null) {
            return;
        }
        wifiBroadcastReceiver = new WifiBroadcastReceiver();
        wifiBroadcastReceiver.setListener(listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // The filter lists the same three actions that onReceive handles.
        context.registerReceiver(wifiBroadcastReceiver, filter);
    }

    public void unregisterReceiver(Context context) {
        if (context == null || wifiBroadcastReceiver == null) {
            return;
        }
        try {
            // Android throws IllegalArgumentException for a receiver it doesn't hold; catching it
            // still lets the state below be cleared.
            context.unregisterReceiver(wifiBroadcastReceiver);
        } catch (IllegalArgumentException ignored) {
            // already unregistered
        }
        // Clearing the listener makes any broadcast still being delivered return early instead of
        // reaching the screen.
        wifiBroadcastReceiver.setListener(null);
        wifiBroadcastReceiver = null;
    }
}
