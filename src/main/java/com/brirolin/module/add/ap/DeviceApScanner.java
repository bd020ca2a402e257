/*
 * Repeats a Wi-Fi scan every SCAN_INTERVAL ms on the main looper. Each round's deduplicated
 * results are split by the match rule into device hotspots and other networks, and both lists go
 * to the callback. startScan cancels any pending round and resets the round count and the found
 * flag, so calling it again restarts cleanly; stopScan only cancels the pending round. The scan
 * ends after maxScanCount rounds, or at once when Wi-Fi is off.
 */
package com.brirolin.module.add.ap;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGWifiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the phone's Wi-Fi list every few seconds and splits it into device hotspots (by the match
 * rule) and other networks. After maxScanCount rounds without a device hotspot it reports
 * ERROR_NO_DEVICE_AP and stops.
 */
public class DeviceApScanner {
    private static final String TAG = "DeviceApScanner";
    public static final int ERROR_NO_DEVICE_AP = 1;
    public static final int ERROR_WIFI_DISABLED = 2;
    public static final long SCAN_INTERVAL = 3000;
    public static final int DEFAULT_MAX_SCAN_COUNT = 10;

    public interface MatchRule {
        boolean match(String ssid);
    }

    public interface Callback {
        void onDeviceApRefresh(List<ScanResult> apList);

        void onWiFiRefresh(List<ScanResult> wifiList);

        void onError(int code);

        void onFinish();
    }

    private final Context context;
    private final MatchRule rule;
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts rounds with the first one included: with the default 10 and a 3000 ms interval, the
     * last round runs about 27 seconds after startScan. A value of 0 or less still allows one
     * round.
     */
    private int maxScanCount = DEFAULT_MAX_SCAN_COUNT;
    private int scanCount;
    /**
     * Stays true once any round has found a device hotspot, so a later empty round does not cause
     * ERROR_NO_DEVICE_AP.
     */
    private boolean found;

    public static DeviceApScanner create(Context context, MatchRule rule, Callback callback) {
        return new DeviceApScanner(context, rule, callback);
    }

    private DeviceApScanner(Context context, MatchRule rule, Callback callback) {
        this.context = context.getApplicationContext();
        this.rule = rule;
        this.callback = callback;
    }

    public void setMaxScanCount(int maxScanCount) {
        this.maxScanCount = maxScanCount;
    }

    public void startScan() {
        handler.removeCallbacksAndMessages(null);
        scanCount = 0;
        found = false;
        scan();
    }

    public void restartScan() {
        startScan();
    }

    public void stopScan() {
        handler.removeCallbacksAndMessages(null);
    }

    private void scan() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi off ends the scan: both the error and onFinish are sent, and no later round is
        // posted.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            callback.onError(ERROR_WIFI_DISABLED);
            callback.onFinish();
            return;
        }
        wifiManager.startScan();
        scanCount++;
        List<ScanResult> devices = new ArrayList<>();
        List<ScanResult> others = new ArrayList<>();
        for (ScanResult result : TGWifiUtil.noSameName(TGWifiUtil.getWifiScanResult(context))) {
            (rule.match(result.SSID) ? devices : others).add(result);
        }
        TGLog.i(TAG, "[scan] round " + scanCount + ": " + devices.size() + " device hotspots");
        found |= !devices.isEmpty();
        callback.onWiFiRefresh(others);
        callback.onDeviceApRefresh(devices);
        if (scanCount >= maxScanCount) {
            if (!found) {
                callback.onError(ERROR_NO_DEVICE_AP);
            }
            callback.onFinish();
            return;
        }
        handler.postDelayed(this::scan, SCAN_INTERVAL);
    }
}
