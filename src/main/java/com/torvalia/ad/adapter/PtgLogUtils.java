/*
 * Forwards debug messages to Logcat only while the static isDebug flag is set.
 */
package com.torvalia.ad.adapter;

import android.util.Log;

public class PtgLogUtils {
    public static boolean isDebug = false;

    public static void d(String TAG, String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }
}
