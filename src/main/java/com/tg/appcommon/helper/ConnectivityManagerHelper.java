/*
 * A lazily created singleton that registers a default-network callback and later unregisters it.
 * register builds the callback, but only when there is a current activity, its class name lacks
 * ".device.add", and both location permissions are granted. When a network becomes available, the
 * callback clears the process-wide network binding, unless the connected Wi-Fi SSID starts with
 * the AP scan prefix. The manager and callback are shared fields: initNetworkCallback sets them
 * and unregister nulls them after a permitted unregister.
 */
package com.tg.appcommon.helper;

import android.Manifest;
import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;
import android.text.TextUtils;

import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.WifiAp;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.tg.appcommon.android.AbLogUtil;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;

public class ConnectivityManagerHelper {
    public static final String TAG = "ConnectivityManagerHelper";
    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    public volatile static ConnectivityManagerHelper instance = null;

    public static ConnectivityManagerHelper getInstance() {
        if (instance == null) {
            synchronized (ConnectivityManagerHelper.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new ConnectivityManagerHelper();
                }
            }
        }
        return instance;
    }


    public ConnectivityManager connectivityManager;
    public ConnectivityManager.NetworkCallback networkCallback;

    public void register() {
        Activity currentActivity = TGApplicationBase.getAppLifecycleCallbacks().getCurrentActivity();
        if(currentActivity == null) {
            return;
        }

        if(currentActivity.getComponentName().getClassName().contains(".device.add")) {
            return;
        }

        // Each call builds a new manager and callback, replacing whatever the fields held.
        initNetworkCallback();
        try {
            // Registration needs both fields set and both location permissions. Any exception is
            // logged and not rethrown.
            if (connectivityManager != null && networkCallback != null && hasLocationPermission()) {
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            TGLog.i(TAG, "register: error " + e);
        }
    }

    public void unregister() {
        try {
            if (connectivityManager != null && networkCallback != null && hasLocationPermission()) {
                try {
                    // The inner catch lets the fields still be cleared when unregistering throws,
                    // as it does for a callback that is not registered.
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                } catch (Throwable e) {
                    TGLog.i(TAG, "unregister: error " + e);
                }

                connectivityManager = null;
                networkCallback = null;
            }
        } catch (Exception e) {
            TGLog.i(TAG, "unregister: error " + e);
        }
    }

    public final boolean hasLocationPermission() {
        PermissionUtil permissionUtil = new PermissionUtil(TGApplicationBase.getApplication());
        // Both fine and coarse location must be granted; if either is missing, this returns false.
        return permissionUtil.check(Manifest.permission.ACCESS_FINE_LOCATION)
                && permissionUtil.check(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public final void initNetworkCallback() {
        connectivityManager = TGApplicationBase.getApplication().getSystemService(ConnectivityManager.class);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // The process default network is the one the process is bound to, or null when it
                // is unbound.
                Network defaultNetwork = ConnectivityManager.getProcessDefaultNetwork();
                AbLogUtil.d(TAG, "The getProcessDefaultNetwork   is now: " + defaultNetwork);

                if(!hasLocationPermission()) {
                    return;
                }

                //过滤ipc热点
                WifiAp wifiAp = NetworkUtil.getConnectWifiSSID(TGApplicationBase.getApplication());
                // isEmpty also covers a null ssid. While connected to Wi-Fi whose SSID starts with
                // the AP scan prefix, the current binding is kept.
                if(!TextUtils.isEmpty(wifiAp.ssid) && wifiAp.ssid.startsWith(ApScanConfiguration.INSTANCE.apNamePrefix())) {
                    return;
                }

                if (defaultNetwork != null) {
                    // Passing null removes the process binding so new connections follow the
                    // system default network. This is done only when a binding exists.
                    ConnectivityManager.setProcessDefaultNetwork(null);
                }
            }
        };
    }
}
