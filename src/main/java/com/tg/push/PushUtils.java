/*
 * Reads the app's own manifest meta-data to decide which vendor push channels are switched on.
 * Each brand check builds the key push.<brand>.enable and passes it to getBundleValue, which
 * fetches the application's meta-data bundle through the package manager. A missing key, a null
 * value or a failed lookup all fall back to "true", so a channel stays on unless the manifest
 * turns it off.
 */
package com.tg.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the push settings the app declares as meta-data of its application in the manifest.
 */
public class PushUtils {

    /**
     * The meta-data value under the key, as text; the default when the app declares none.
     */
    public static String getBundleValue(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.containsKey(key)) {
                Object value = metaData.get(key);
                // A value declared as a number or boolean becomes text through String.valueOf, so
                // a boolean true in the manifest reads as "true".
                return value == null ? defaultValue : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Reached when the bundle is absent, the key is missing or the package lookup threw.
        return defaultValue;
    }

    private static boolean isEnable(Context context, String brand) {
        // parseBoolean ignores case and gives false for anything else, so "TRUE" enables a channel
        // while "yes" or "1" disables it.
        return Boolean.parseBoolean(getBundleValue(context, "push." + brand + ".enable", "true"));
    }

    public static boolean isHonorEnable(Context context) {
        return isEnable(context, "honor");
    }

    public static boolean isHuaweiEnable(Context context) {
        return isEnable(context, "huawei");
    }

    public static boolean isVivoEnable(Context context) {
        return isEnable(context, "vivo");
    }

    public static boolean isOppoEnable(Context context) {
        return isEnable(context, "oppo");
    }

    public static boolean isMiEnable(Context context) {
        return isEnable(context, "xiaomi");
    }
}
