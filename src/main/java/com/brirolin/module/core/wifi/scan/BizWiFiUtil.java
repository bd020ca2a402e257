/*
 * Keeps the phone's Wi-Fi in step with a camera's own access point, and hands every network change
 * to the shared WiFiScanManager scanner. A camera's access point name is built from its device
 * code through DeviceAccessPointNameStitching. An SSID counts as a camera access point when it
 * starts with the prefix from ApScanConfiguration. addCameraWifi either joins that access point or
 * keeps using the current link, removeDeviceNetwork and removeDeviceWifi drop a camera access
 * point, and saveNetworkWifi remembers the last ordinary network in preferences.
 */
package com.brirolin.module.core.wifi.scan;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.PhoneUtils;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.WifiAp;
import com.tg.appcommon.android.TGLog;

public class BizWiFiUtil {
    public static final String TAG = "BizWiFiUtil";

    /**
     * Does nothing on Redmi and Xiaomi brands, compared in lower case. Otherwise, if the phone is
     * already on the camera's access point, the scanner is told to use that link's data; if not,
     * the access point is added so the phone can join it.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void addCameraWifi(String deviceUuid) {
        if (!TextUtils.equals(android.os.Build.BRAND.toLowerCase(), "redmi")
                && !TextUtils.equals(android.os.Build.BRAND.toLowerCase(), "xiaomi")) {
            WifiAp wifiAp = NetworkUtil.getConnectWifiSSID(GlobalApplicationContext.application());
            String wifi = getDeviceWifi(deviceUuid);
            TGLog.i(TAG, "addCameraWifi wifi = " + wifi + ", wifiAp.ssid = " + wifiAp.ssid);
            if (!wifi.equals(wifiAp.ssid)) {
                TGLog.i(TAG, "addCameraWifi == wifi = " + wifi + ", wifiAp.ssid = " + wifiAp.ssid);
                WiFiScanManager.scanner().addCameraWifi(wifi, GlobalApplicationContext.application());
            } else {
                WiFiScanManager.scanner().setCameraUseWifiData(GlobalApplicationContext.application());
            }
        }
    }

    /**
     * Acts only on a non-empty SSID with the camera access point prefix, so ordinary networks are
     * left alone. The steps run in this order: remove the network, then add the fixed name "Wi_FI"
     * through addCameraWifi except on Mi phones, and finally call resetDeviceNetWork.
     */
    public static void removeDeviceNetwork(Context context, String wifiSsid) {
        if (context == null) {
            return;
        }
        if (!StringUtils.isEmpty(wifiSsid) && wifiSsid.startsWith(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine())) {
            WiFiScanManager.scanner().removeNetwork(context, wifiSsid);
            if (!PhoneUtils.isMi()) {
                WiFiScanManager.scanner().addCameraWifi("Wi_FI", GlobalApplicationContext.application());
            }
            WiFiScanManager.scanner().resetDeviceNetWork(context);
        }
    }

    /**
     * Works on whatever SSID is connected now; removeDeviceNetwork ignores it unless it is a
     * camera access point.
     */
    public static void removeDeviceWifi() {
        String wifi = WifiToolkit.getCurWifi();
        TGLog.d(TAG, "wifi = " + wifi + "tempConfig == null");
        removeDeviceNetwork(GlobalApplicationContext.application(), wifi);
    }

    public static void saveNetworkWifi() {
        String wifi = WifiToolkit.getCurWifi();
        TGLog.d(TAG, "savewifi = " + wifi);
        WiFiScanManager.scanner().getNetworkCapabilities(GlobalApplicationContext.application());

        // Camera access points are never stored, so "brirolin_wifi_name" keeps the last non-camera
        // network.
        if (!StringUtils.isEmpty(wifi)
                && !wifi.startsWith(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine())) {
            PreferenceUtil.setString(GlobalApplicationContext.application(), "brirolin_wifi_name", wifi);
        }
    }

    public static String getDeviceWifi(@NonNull String tgDeviceCode) {
        return DeviceAccessPointNameStitching.INSTANCE.parse(tgDeviceCode);
    }
}
