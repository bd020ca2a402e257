/*
 * Finds a named access point in the Wi-Fi scan results, then either reports that it was found or
 * joins it and polls until the device reports that network with supplicant state COMPLETED,
 * reporting through Callback. start(boolean) resets the counters and calls updateApExistStatus,
 * which re-posts itself every 5 s until the AP shows up or the scan limit is hit. connectAp adds
 * the network using the security type taken from that scan and hands off to
 * verifyApConnected(true), which polls every 3 s up to a limit. A Wi-Fi broadcast receiver
 * registered in the constructor also runs a single check on each connect event, and destroy
 * cancels pending posts and unregisters it.
 */
package com.brirolin.module.add.connect;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGWifiUtil;
import com.tg.appcommon.android.WifiBroadcastReceiver;
import com.tg.appcommon.android.WifiBroadcastReceiverHelper;

import java.util.List;

/**
 * 连接AP的工具类
 */
@Deprecated
public class DeviceApConnect {

    public static final String TAG = "DeviceApConnect";

    public final Context context;
    public final String targetApName;
    public String targetApPassword;
    public final Callback callback;

    public boolean apExist = false;
    /**
     * Retry counters; start(boolean) sets both to zero, and each is incremented after its retry is
     * posted.
     */
    public int apScanCount = 0, connectCheckCount = 0;
    /**
     * Reached after 10 posted rescans: while apScanCount is 0 through 9 a retry is posted, and the
     * retry seen with apScanCount at 10 reports ERROR_AP_NOT_EXIST, roughly 50 s after the first
     * check.
     */
    public static final int MAX_AP_SCAN_COUNT = 10;
    public static final int AP_SCAN_INTERVAL = 5000;
    /**
     * At most 5 delayed re-checks 3 s apart after the first, about 15 s before
     * ERROR_AP_CONNECT_FAILED.
     */
    public static final int MAX_CONNECT_CHECK_COUNT = 5;
    public static final int CONNECT_CHECK_INTERVAL = 3000;
    /**
     * Filled from the matching scan result in updateApExistStatus; connectAp reads both to choose
     * how the network is added.
     */
    public boolean isWifiSecurity = false;
    public String deviceWifiCapabilities;

    public final Handler mainHandler;
    public final Handler scanHandler;
    public final Handler connectCheckHandler;

    public static final int ERROR_AP_NOT_EXIST = 0x01;
    public static final int ERROR_AP_CONNECT_FAILED = 0x02;

    public final WifiBroadcastReceiverHelper wifiReceiverHelper = new WifiBroadcastReceiverHelper();

    @Deprecated
    public static DeviceApConnect create(Context context, String targetApName, String targetApPassword, Callback callback) {
        return new DeviceApConnect(context, targetApName, targetApPassword, callback);
    }

    /**
     * The receiver is registered here, not in start, so destroy must be called even if start never
     * runs.
     */
    public DeviceApConnect(Context context, String targetApName, String targetApPassword, Callback callback) {
        this.context = context;
        this.targetApName = targetApName;
        this.targetApPassword = targetApPassword;
        this.callback = callback;

        mainHandler = new Handler(Looper.getMainLooper());
        scanHandler = new Handler(Looper.getMainLooper());
        connectCheckHandler = new Handler(Looper.getMainLooper());

        wifiReceiverHelper.registerReceiver(context);
        wifiReceiverHelper.setReceiverListener(new WifiBroadcastReceiver.WifiBroadcastReceiverListener() {
            @Override
            public void onWifiConnected() {
                TGLog.i(TAG, "[WifiBroadcastReceiver][onWifiConnected]");
                // Single check with no retry, so it can report onConnected but never an error.
                verifyApConnected(false);
            }

            @Override
            public void onWifiListChanged() {

            }

            @Override
            public void onUnavailable() {

            }
        });
        TGLog.i(TAG, "new instance : targetApName = " + targetApName);
        // Only whether a password is set is logged, never its value.
        TGLog.i(TAG, "new instance : targetApPassword = " + (TextUtils.isEmpty(targetApPassword) ? "" : "******"));
    }

    @Deprecated
    public void setApPassword(String password) {
        this.targetApPassword = password;
    }

    @Deprecated
    public void connectByManual() {
        context.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }

    @Deprecated
    public void start() {
        TGLog.i(TAG, "connect: ...");

        apScanCount = 0;

        start(true);
    }

    @Deprecated
    public void start(boolean connectAfterScan) {
        TGLog.i(TAG, "connect: ...");

        apScanCount = 0;
        connectCheckCount = 0;

        updateApExistStatus(connectAfterScan);
    }

    @Deprecated
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        scanHandler.removeCallbacksAndMessages(null);
        connectCheckHandler.removeCallbacksAndMessages(null);

        // Failures while unregistering are swallowed so destroy still completes after the handlers
        // are cleared.
        try {
            wifiReceiverHelper.unregisterReceiver(context);
        } catch (Throwable ignored) {

        }
    }

    public final void updateApExistStatus(boolean connectAfterScan) {
        TGLog.i(TAG, "updateApExistStatus: ... connectAfterScan = " + connectAfterScan);
        List<ScanResult> wifiList = TGWifiUtil.noSameName(TGWifiUtil.getWifiScanResult(context));
        for (ScanResult w : wifiList) {
            // Exact, case-sensitive SSID match on the results returned by noSameName; the first
            // match supplies the security flag and capabilities.
            if (!TextUtils.isEmpty(w.SSID) && w.SSID.equals(targetApName)) {
                apExist = true;
                isWifiSecurity = TGWifiUtil.isWiFiSecurity(w);
                deviceWifiCapabilities = w.capabilities;
                break;
            }
        }

        if (apExist) {
            TGLog.i(TAG, "updateApExistStatus: found !    isWifiSecurity = " + isWifiSecurity);
            TGLog.i(TAG, "updateApExistStatus: found !    deviceWifiCapabilities = " + deviceWifiCapabilities);

            // With connectAfterScan false the caller only learns whether a password is needed and
            // must call connectAp itself.
            if (connectAfterScan) {
                connectAp();
            } else {
                callback.onScanned(isWifiSecurity);
            }

        } else {

            TGLog.i(TAG, "updateApExistStatus: ap not exist ! ");

            if (apScanCount < MAX_AP_SCAN_COUNT) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // A new scan is requested only while Wi-Fi is on, but the retry is still scheduled
                // and re-reads whatever scan results are available.
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.startScan();
                }

                TGLog.i(TAG, "updateApExistStatus: scan later , apScanCount = " + apScanCount);

                // Clearing first keeps a single pending rescan, so repeated start calls do not run
                // parallel retry chains.
                scanHandler.removeCallbacksAndMessages(null);
                scanHandler.postDelayed(() -> retryUpdateApExistStatus(connectAfterScan), AP_SCAN_INTERVAL);
                apScanCount++;
            } else {
                TGLog.i(TAG, "updateApExistStatus: ERROR_AP_NOT_EXIST");
                callback.onError(ERROR_AP_NOT_EXIST);
            }
        }
    }

    private void retryUpdateApExistStatus(boolean connectAfterScan) {
        updateApExistStatus(connectAfterScan);
    }

    public final void connectAp() {
        TGLog.i(TAG, "connectAp ...");

        TGWifiUtil.removeWifi(targetApName, context);

        // Relies on a prior scan: if connectAp runs before any match was found, isWifiSecurity is
        // still false and the network is added as open.
        if (isWifiSecurity) {
            WiFiScanManager.scanner().addCameraWifiImpl(targetApName, targetApPassword, context, true, TGWifiUtil.getWifiCipher(deviceWifiCapabilities));
        } else {
            WiFiScanManager.scanner().addCameraWifi(targetApName, context);
        }

        verifyApConnected(true);
    }

    @Deprecated
    public void checkApConnected() {
        verifyApConnected(false);
    }

    public final void verifyApConnected(boolean withRetry) {
        TGLog.i(TAG, "checkApConnected ... withRetry = " + withRetry);

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A missing manager or connection info ends the check silently, with no retry and no error
        // callback, so a polling chain stops here.
        if (wifiManager == null) {
            return;
        }
        WifiInfo connection = wifiManager.getConnectionInfo();
        if (connection == null) {
            return;
        }

        // Strips the double quotes Android puts around SSIDs it can decode as text, so the value
        // compares with the bare targetApName.
        String connectedWifi = connection.getSSID().replace("\"", "");
        if (connectedWifi == null) {
            return;
        }
        TGLog.i(TAG, "checkApConnected: connected wifi = " + connectedWifi);
        TGLog.i(TAG, "checkApConnected: WIFI connection state: " + connection.getSupplicantState());

        if (connectedWifi.equals(targetApName)
                && connection.getSupplicantState() == SupplicantState.COMPLETED) {

            TGLog.i(TAG, "checkApConnected: all complete.");

            // Cancels any pending poll so a retry scheduled earlier cannot later report
            // ERROR_AP_CONNECT_FAILED after success, e.g. when the broadcast path succeeds first.
            connectCheckHandler.removeCallbacksAndMessages(null);
            callback.onConnected();
        } else {

            // Without retry, a wrong network or an unfinished handshake leaves everything as it
            // was.
            if (withRetry) {

                if (connectCheckCount < MAX_CONNECT_CHECK_COUNT) {
                    TGLog.i(TAG, "checkApConnected: not target wifi , check after " + CONNECT_CHECK_INTERVAL);

                    connectCheckHandler.removeCallbacksAndMessages(null);
                    connectCheckHandler.postDelayed(() -> retryVerifyApConnected(withRetry), CONNECT_CHECK_INTERVAL);
                    connectCheckCount++;
                } else {
                    TGLog.i(TAG, "checkApConnected: ERROR_AP_CONNECT_FAILED");

                    connectCheckHandler.removeCallbacksAndMessages(null);
                    callback.onError(ERROR_AP_CONNECT_FAILED);
                }

            }

        }

    }

    private void retryVerifyApConnected(boolean withRetry) {
        verifyApConnected(withRetry);
    }

    @Deprecated
    public interface Callback {

        void onScanned(boolean isWifiSecurity);

        void onConnected();

        void onError(int code);

    }

}
