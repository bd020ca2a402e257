/*
 * Turns three Wi-Fi system broadcasts into calls on a single listener set through setListener. The
 * listener is public and can be swapped or cleared at any time; when it is null, broadcasts are
 * ignored.
 */
package com.tg.appcommon.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Tells its listener when the phone joins a Wi-Fi, when a Wi-Fi scan has new results, and when
 * Wi-Fi is turned off.
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {

    public interface WifiBroadcastReceiverListener {
        void onWifiConnected();

        void onWifiListChanged();

        void onUnavailable();
    }

    public WifiBroadcastReceiverListener listener;

    public void setListener(WifiBroadcastReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        // The field is read once, so a setListener(null) from another thread can't clear it
        // between the null check and the call.
        WifiBroadcastReceiverListener current = listener;
        if (current == null || intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            // Network-state broadcasts also arrive while connecting and disconnecting; only a
            // NetworkInfo that reports connected reaches onWifiConnected.
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null && info.isConnected()) {
                    current.onWifiConnected();
                }
                break;
            case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                current.onWifiListChanged();
                break;
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                // The enabling, enabled and disabling states are ignored. A missing extra defaults
                // to UNKNOWN, which never equals DISABLED.
                if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
                        == WifiManager.WIFI_STATE_DISABLED) {
                    current.onUnavailable();
                }
                break;
            // Any other action that reaches this receiver is ignored.
            default:
                break;
        }
    }
}
