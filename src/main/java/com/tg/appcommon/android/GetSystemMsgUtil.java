/*
 * Returns the phone's brand, model and Android release string exactly as android.os.Build reports
 * them.
 */
package com.tg.appcommon.android;

import android.os.Build;

public class GetSystemMsgUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
