/*
 * Reads the connection state. getNetworkType takes the capabilities of the active network and maps
 * the first matching transport, checked in the order Wi-Fi, cellular, Ethernet, to a NetworkType,
 * and isNetworkConnected is true for any result but NETWORK_NO. getConnectWifiSSID reads the name
 * of the joined Wi-Fi and strips the quotes the platform puts around it.
 */
package com.brirolin.base.toolkit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil {

    public static final String UNKNOWN_SSID = "<unknown ssid>";

    public static boolean isNetworkConnected(Context context) {
        return getNetworkType(context) != NetworkType.NETWORK_NO;
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NetworkType.NETWORK_NO;
        }
        // Null capabilities, for instance when no network is active, give NETWORK_NO.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return NetworkType.NETWORK_NO;
        }
        // A network with several transports maps to the first one checked here.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType.NETWORK_WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkType.NETWORK_MOBILE;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetworkType.NETWORK_ETHERNET;
        }
        return NetworkType.NETWORK_UNKNOWN;
    }

    /**
     * The Wi-Fi the phone is joined to, its SSID without quotes (empty when unknown).
     */
    @SuppressWarnings("deprecation")
    public static WifiAp getConnectWifiSSID(Context context) {
        WifiAp wifiAp = new WifiAp("");
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return wifiAp;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        // The platform reports "<unknown ssid>" when the name is withheld from the app, for
        // example without location permission, and that is treated like no Wi-Fi.
        if (info == null || info.getSSID() == null || UNKNOWN_SSID.equals(info.getSSID())) {
            return wifiAp;
        }
        String ssid = info.getSSID();
        // A quoted name such as "\"Home\"" becomes Home, while a name without quotes stays as it
        // is. The length check stops a lone quote character from reaching substring(1, 0), which
        // would throw.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        wifiAp.ssid = ssid;
        return wifiAp;
    }
}
