/*
 * Waits for the Wi-Fi network requested by UDPWifiSocket and, once one is available, binds the
 * whole app process to it so that later sockets go over Wi-Fi.
 */
package com.tg.network.socket;

import android.net.ConnectivityManager;
import android.net.Network;

import com.tg.appcommon.android.TGLog;

public final class NetworkBindCallback extends ConnectivityManager.NetworkCallback {

    public final ConnectivityManager connectivityManager;

    public NetworkBindCallback(ConnectivityManager connectivityManager) {
        super();
        this.connectivityManager = connectivityManager;
    }

    @Override
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        TGLog.i("UDPWifiSocket", "[setCameraUseWifiData][onAvailable] ");
        // Unregistering before binding means the binding happens only once, for the first network
        // reported.
        connectivityManager.unregisterNetworkCallback(this);
        connectivityManager.bindProcessToNetwork(network);
    }
}
