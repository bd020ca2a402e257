/*
 * Declares the Wi-Fi operations that callers reach through WiFiScanManager.scanner(): joining a
 * network by SSID and password, with a hidden flag and optionally a cipher type, removing saved
 * networks, reading connectivity, location and network capabilities, and starting scans.
 */
package com.brirolin.module.core.wifi.scan;

import android.content.Context;
import android.net.wifi.WifiConfiguration;

import java.util.List;

/**
 * Joins, leaves and scans Wi-Fi networks for adding a device through its access point.
 * WiFiScanManager hands out the registered implementation.
 */
public interface WiFiScan {
    void addCameraWifiImpl(String ssid, String password, Context context, boolean wifiHide);

    /**
     * Takes the network's security as a WifiCipherType on top of the shorter overload's arguments.
     */
    void addCameraWifiImpl(String wifi, String password, Context context, boolean wifiHide, WifiCipherType wifiCipherType);

    void addCameraWifi(String wifi, Context context);

    boolean addNetWork(WifiConfiguration conf, Context context);

    void addNetworkWifi(String wifi);

    void addNetworkWifi(String curWifi, String wifi, String pwd);

    boolean isNetworkConnected(Context context);

    boolean isNetworkOnline();

    boolean isLocationEnabled(Context context);

    void checkWifiEnableAndStartScan(Context context, Runnable wifi, Runnable gps);

    List<WifiConfiguration> getConfigurations(Context context);

    /**
     * Returns a WifiConfiguration, the type that addNetWork and the first removeNetwork overload
     * accept.
     */
    WifiConfiguration createWifiConfig(String ssid, String password, WifiCipherType type);

    void saveNetworkCapabilities(Context context, int type);

    void getDeviceNetWork(Context context);

    int getNetworkCapabilities(Context context);

    void setCameraUseWifiData(Context context);

    void resetDeviceNetWork(Context context);

    void removeNetwork(WifiConfiguration conf, Context context);

    void removeNetwork(Context context, String ssid);

    void startScan(Context context);
}
