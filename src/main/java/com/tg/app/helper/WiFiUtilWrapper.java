package com.tg.app.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tg.app.R;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.android.TGWifiUtil;

/**
 * Local (LAN/AP) connections need Wi-Fi on and the location permission (Android hides the Wi-Fi
 * name without it). Says which one is missing.
 */
public class WiFiUtilWrapper {

    public static boolean checkWifiAndLocation(Context context) {
        if (!TGWifiUtil.isWifiEnable(context)) {
            TGToast.showToast(R.string.open_wifi);
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            TGToast.showToast(R.string.please_enable_location_permission);
            return false;
        }
        return true;
    }
}
