/*
 * Implements WiFiScan with Android's WifiManager and ConnectivityManager: it joins a camera access
 * point, checks connectivity, location and reachability, and remembers the active transport in
 * preferences. On Android 10 and later, addCameraWifiImpl requests the SSID through a
 * WifiNetworkSpecifier without the internet capability and binds the process to it once it is
 * available. Callbacks are kept per SSID in the static networkCallbacks map, guarded by locking
 * that map. On older versions it reuses or builds a WifiConfiguration, enables it through
 * addNetWork, and then registers a one-shot Wi-Fi request held in wifiDataCallback.
 * resetDeviceNetWork undoes the process binding.
 */
package com.brirolin.module.core.wifi.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.TGLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

 public class AccessPointScanImpl implements WiFiScan {

    public static final String LOG_TAG = "AccessPointScanImpl_Oversea";

    public static final String SHARED_PREFS_NAME = "WifiSupport";
    public static final String KEY_NETWORK_CAPABILITIES_TYPE = "NetworkCapabilities_Type";
    /**
     * Static, so it is shared by every instance. Keys are SSIDs exactly as passed in, and every
     * read or write locks the map itself.
     */
    public static final HashMap<String, ConnectivityManager.NetworkCallback> networkCallbacks = new HashMap<>();

    /**
     * Switches key management to NONE and updates the saved config before removing it. Negative
     * ids are not removed.
     */
    public static void removeNetworkForHW(Context context, String ssid) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration wifiConfiguration = WifiToolkit.isExsits(ssid, context);
        if (wifiConfiguration != null) {
            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiManager.updateNetwork(wifiConfiguration);
            int networkId = wifiConfiguration.networkId;
            if (networkId >= 0) {
                wifiManager.removeNetwork(networkId);
            }
        }
    }

    @Override
    public void addCameraWifiImpl(String ssid, String password, Context context, boolean wifiHide) {
        // Delegates with the open cipher type. On Android 10 and later the cipher type is ignored
        // and the password goes to the specifier.
        addCameraWifiImpl(ssid, password, context, wifiHide, WifiCipherType.WIFICIPHER_NOPASS);
    }

    @Override
    public boolean addNetWork(WifiConfiguration conf, Context context) {
        boolean result = false;

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            // The current network is disabled first so that enableNetwork with true switches to
            // conf.
            wifiManager.disableNetwork(wifiInfo.getNetworkId());
        }

        // Ids above 0 are treated as saved networks: they are enabled and then updated, and an
        // update result of 0 or below turns the result false even if the enable succeeded. An id
        // of 0 takes the add branch.
        if (conf.networkId > 0) {
            result = wifiManager.enableNetwork(conf.networkId, true);
            int updateNetworkId = wifiManager.updateNetwork(conf);
            if (updateNetworkId <= 0) {
                result = false;
            }
        } else {
            // A new config is added, saved and enabled, and the enable result is returned
            // directly, skipping the log. If addNetwork returns -1, false is returned.
            int netWorkId = wifiManager.addNetwork(conf);
            if (netWorkId != -1) {
                wifiManager.saveConfiguration();
                return wifiManager.enableNetwork(netWorkId, true);
            }
        }
        TGLog.d("Cs2Camera", "wifi result = " + result);
        return result;
    }

    @Override
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // False when there is no active network at all.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public boolean isNetworkOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // Runs one ping as a child process and blocks until it exits; exit code 0 means a
            // reply came back. A failure to start or an interruption yields false.
            Process ipProcess = runtime.exec("ping -c 1 www.baidu.com");
            int exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // From API 28 the overall location switch is checked; before that only the GPS provider
        // counts, so network-only location reads as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return locationManager.isLocationEnabled();
        } else {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
    }


    @Override
    public void checkWifiEnableAndStartScan(Context context, Runnable wifi, Runnable gps) {
        // Runnables are posted to the main looper, so they run on the UI thread whatever thread
        // called this.
        Handler handler = new Handler(Looper.getMainLooper());
        // Location is checked first: gps runs when it is off, wifi runs when location is on but
        // Wi-Fi is off, and otherwise a scan starts. A null runnable is skipped.
        if (isLocationEnabled(context)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                if (wifi != null) {
                    handler.post(wifi);
                }
            } else {
                wifiManager.startScan();
            }
        } else {
            if (gps != null) {
                handler.post(gps);
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public List<WifiConfiguration> getConfigurations(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConfiguredNetworks();

    }

    @Override
    public WifiConfiguration createWifiConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // SSID and keys are wrapped in double quotes, the form WifiConfiguration uses for ASCII
        // values; for example, ssid Cam becomes "Cam" including the quotes.
        config.SSID = "\"" + ssid + "\"";

        // The three type checks are independent. A null type matches none of them and leaves every
        // bitset cleared.
        if (type == WifiCipherType.WIFICIPHER_NOPASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        // Use wepKeys
        if (type == WifiCipherType.WIFICIPHER_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            // hiddenSSID makes the system probe for the network even when it does not broadcast
            // its name.
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;

        }
        // Use preSharedKey
        if (type == WifiCipherType.WIFICIPHER_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }

    @Override
    public void saveNetworkCapabilities(Context context, int type) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(KEY_NETWORK_CAPABILITIES_TYPE, type);
        // commit writes synchronously before returning.
        edit.commit();
    }

    @Override
    @SuppressLint("MissingPermission")
    public void getDeviceNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (networkCapabilities != null) {
            // When both transports are present, cellular is written second and is the value kept.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                saveNetworkCapabilities(context, NetworkCapabilities.TRANSPORT_WIFI);
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                saveNetworkCapabilities(context, NetworkCapabilities.TRANSPORT_CELLULAR);
            }
        }
    }


    @Override
    public int getNetworkCapabilities(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // Returns -1 until getDeviceNetWork has saved a transport.
        return sp.getInt(KEY_NETWORK_CAPABILITIES_TYPE, -1);
    }



    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void addCameraWifi(String wifi, Context context) {
        // With a null password and a null cipher type, the pre-Android 10 path falls back to an
        // open config.
        addCameraWifiImpl(wifi, null, context, false, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void addNetworkWifi(String wifi) {
        String slatterWifiName = PreferenceUtil.getString(GlobalApplicationContext.application(), "brirolin_wifi_name");
        TGLog.d("AccessPointScanImpl_Oversea", "addNetworkWifi = " + slatterWifiName + ", curWifi = " + wifi);
        // The stored SSID is joined only when it is set and differs from wifi, ignoring case; a
        // stored CAM_1 against cam_1 does nothing.
        if (!StringUtils.isEmpty(slatterWifiName) && !slatterWifiName.equalsIgnoreCase(wifi)) {
            addCameraWifiImpl(slatterWifiName, null, GlobalApplicationContext.application(), false, null);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void addNetworkWifi(String curWifi, String wifi, String pwd) {
        TGLog.d(LOG_TAG, "addNetworkWifi curWifi = " + curWifi + ", wifi = " + wifi);
        // Same rule: an empty target, or one equal to curWifi ignoring case, is skipped.
        if (!StringUtils.isEmpty(wifi) && !wifi.equalsIgnoreCase(curWifi)) {
            addCameraWifiImpl(wifi, pwd, GlobalApplicationContext.application(), false, null);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void addCameraWifiImpl(String wifi, String password, Context context, boolean wifiHide, WifiCipherType wifiCipherType) {
        // The current transport is recorded before switching, so it describes the network in use
        // beforehand.
        getDeviceNetWork(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier wifiNetworkSpecifier = new WifiNetworkSpecifier.Builder()
                    .setSsid(wifi)
                    .setWpa2Passphrase(password == null ? "" : password)
                    .build();

            // Removing the internet capability lets the request match an access point that offers
            // no internet.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(wifiNetworkSpecifier)
                    .build();
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    // A broadcast announces the failed request; the entry for this SSID is then
                    // removed whatever callback it holds.
                    Intent intent = new Intent();
                    intent.setAction("action_wifi_network_request_onUnavailable");
                    context.sendBroadcast(intent);
                    TGLog.d("requestNetwork onUnavailable" + wifi);
                    synchronized (networkCallbacks) {
                        if (networkCallbacks.containsKey(wifi)) {
                            TGLog.i(LOG_TAG, "[addCameraWifiImpl][onUnavailable] remove " + wifi);
                            networkCallbacks.remove(wifi);
                        }
                    }
                }

                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onAvailable(@NonNull Network network) {
                    TGLog.d("onAvailable");
                    super.onAvailable(network);
                    // Binds the whole process, so its sockets use the camera network until
                    // resetDeviceNetWork clears the binding.
                    connectivityManager.bindProcessToNetwork(network);
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    synchronized (networkCallbacks) {
                        // The identity check keeps a replaced callback from removing the newer one
                        // stored for the same SSID.
                        if (networkCallbacks.get(wifi) == this) {
                            TGLog.i(LOG_TAG, "[addCameraWifiImpl][onLost] remove " + wifi);
                            networkCallbacks.remove(wifi);
                            connectivityManager.unregisterNetworkCallback(this);
                        }
                    }
                }
            };
            // Keeps one entry per SSID; a later request for the same SSID replaces the stored
            // callback and unregisters the earlier one.
            synchronized (networkCallbacks) {
                ConnectivityManager.NetworkCallback previous = networkCallbacks.get(wifi);
                if (previous != null) {
                    connectivityManager.unregisterNetworkCallback(previous);
                }
                // Request and put share one lock, so onLost and onUnavailable cannot see the map
                // between the two steps.
                connectivityManager.requestNetwork(request, callback);
                networkCallbacks.put(wifi, callback);
            }
            TGLog.i(LOG_TAG, "[addCameraWifiImpl] put " + wifi);
        } else {
            // A saved config for the SSID is reused as is; otherwise one is built with the given
            // cipher type, or the open type when none is given.
            WifiConfiguration tempConfig = WifiToolkit.isExsits(wifi, context);
            if (tempConfig == null) {
                TGLog.d("wifi = " + wifi + "tempConfig == null" + "createWifiConfig = ");
                WifiCipherType type = wifiCipherType;
                if (null == wifiCipherType) {
                    type = WifiCipherType.WIFICIPHER_NOPASS;
                }
                WifiConfiguration wifiConfig = createWifiConfig(wifi, password, type);
                addNetWork(wifiConfig, context);
            } else {
                addNetWork(tempConfig, context);
            }
            // Runs on this path only, after the enable attempt.
            setCameraUseWifiData(context);
        }
    }

    /**
     * Holds at most one pending Wi-Fi request per instance, guarded by this.
     */
    private ConnectivityManager.NetworkCallback wifiDataCallback;

    @Override
    public void setCameraUseWifiData(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        synchronized (this) {
            if (wifiDataCallback != null) {
                // Any earlier pending request is released before a new one replaces it.
                connectivityManager.unregisterNetworkCallback(wifiDataCallback);
            }
            wifiDataCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    synchronized (AccessPointScanImpl.this) {
                        // One-shot: the first onAvailable releases the request, but only if it is
                        // still the current one.
                        if (wifiDataCallback == this) {
                            wifiDataCallback = null;
                            connectivityManager.unregisterNetworkCallback(this);
                        }
                    }
                }
            };
            connectivityManager.requestNetwork(new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), wifiDataCallback);
        }
    }

    @Override
    public void resetDeviceNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears both the current binding call and the older process-default setting.
        cm.bindProcessToNetwork(null);
        ConnectivityManager.setProcessDefaultNetwork(null);
    }

    @Override
    public void removeNetwork(WifiConfiguration conf, Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            wifiManager.disableNetwork(wifiInfo.getNetworkId());
        }
        // Disables the current connection even when the id is negative and nothing is removed.
        if (conf.networkId >= 0) {
            wifiManager.removeNetwork(conf.networkId);
        }
    }

    @Override
    public void removeNetwork(Context context, String ssid) {
        WifiConfiguration wifiConfig = WifiToolkit.isExsits(ssid, context);
        if (wifiConfig == null) {
            // An unsaved SSID gets a fresh open config, whose id is not a saved one, so only the
            // current connection is disabled.
            wifiConfig = createWifiConfig(ssid, null, WifiCipherType.WIFICIPHER_NOPASS);
        }
        removeNetwork(wifiConfig, context);
    }

    @Override
    public void startScan(Context context) {
        // A null context returns at once; a scan starts only when Wi-Fi is enabled.
        if (context == null) {
            return;
        }
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (manager.isWifiEnabled()) {//wifi  enable
            manager.startScan();
        }
    }
}
