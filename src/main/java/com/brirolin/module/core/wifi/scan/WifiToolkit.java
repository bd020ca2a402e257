package com.brirolin.module.core.wifi.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brirolin.base.toolkit.GlobalApplicationContext;

import java.util.List;

/**
 * Reads the phone's Wi-Fi state: the network it is on and the networks it has saved.
 */
public class WifiToolkit {

    /**
     * The SSID of the network the phone is on, without quotes; "" when it is on none.
     */
    public static String getCurWifi() {
        WifiManager wifiManager = (WifiManager) GlobalApplicationContext.application().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(wifiInfo.getSSID())) {
            return "";
        }
        return wifiInfo.getSSID().replace("\"", "");
    }

    /**
     * The saved configuration of the network named ssid, or null.
     */
    @SuppressLint("MissingPermission")
    public static WifiConfiguration isExsits(String ssid, Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations != null) {
            for (WifiConfiguration configuration : configurations) {
                if (("\"" + ssid + "\"").equals(configuration.SSID)) {
                    return configuration;
                }
            }
        }
        return null;
    }
}
