/*
 * Typed get and set helpers over one private SharedPreferences file, which getPreferences fetches
 * again on each call. Getters without a default return 0, 0L, false or "", and a typed getter
 * throws ClassCastException when the key holds another type. Setters write with apply, which
 * updates memory at once and the disk in the background. setBoolean and setStringCommit use commit
 * instead and block until the write is done.
 */
package com.brirolin.base.toolkit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings, in the "iCam365" preferences file (some code reads that file
 * directly, e.g. "pre_user_id").
 */
public class PreferenceUtil {

    /**
     * Renaming this constant leaves all existing settings behind in the old file.
     */
    public static final String PREFERENCE_NAME = "iCam365";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    public static void remove(Context context, String key) {
        // apply updates memory at once, so a read right after this call already misses the key,
        // even before the disk write ends.
        getPreferences(context).edit().remove(key).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static void setLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static void setFloat(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // commit returns whether the write reached disk, but that result is dropped here.
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void setBooleanAsync(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        // putString with a null value removes the key, so this then returns defaultValue.
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setStringCommit(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }
}
