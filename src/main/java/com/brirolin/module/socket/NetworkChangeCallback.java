/*
 * Relays connectivity changes to SocketConnection.onNetworkChanged. When a network's capabilities
 * change, those capabilities are passed on directly. When a network is lost, the capabilities of
 * whichever network is now active are looked up and passed instead, so the socket reacts to the
 * network that remains rather than the one that went away.
 */
package com.brirolin.module.socket;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

    public final SocketConnection socketConnection;
    public final ConnectivityManager connectivityManager;

    public NetworkChangeCallback(SocketConnection socketConnection, ConnectivityManager connectivityManager) {
        super();
        this.socketConnection = socketConnection;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        SocketConnection.onNetworkChanged(socketConnection, networkCapabilities);
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        // With no manager, or with no active network left after the loss, nothing is forwarded, so
        // losing the last network produces no call from this method.
        if (connectivityManager == null) {
            return;
        }
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        SocketConnection.onNetworkChanged(socketConnection, networkCapabilities);
    }
}
