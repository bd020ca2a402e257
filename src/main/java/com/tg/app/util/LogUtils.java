package com.tg.app.util;

import android.content.Context;

import com.tg.appcommon.android.TGLog;

import java.util.Map;

/**
 * Usage events and add-device reports. No statistics service is linked into the app, so each
 * event goes to the log under the tag "LogUtils".
 */
public class LogUtils {

    public static final String TAG = "LogUtils";

    public static void onEvent(String eventId) {
        TGLog.i(TAG, "[event] %s", eventId);
    }

    public static void onEventClickByName(String eventId, String name) {
        TGLog.i(TAG, "[click] %s = %s", eventId, name);
    }

    public static void matTrackCustomKVEvent(Context context, String eventId, String value) {
        TGLog.matTrackCustomKVEvent(context, eventId, value);
    }

    public static void trackCustomBeginKVEvent(Context context, String eventId, String value) {
        TGLog.i(TAG, "[begin] %s = %s", eventId, value);
    }

    public static void uploadLog(Map<String, String> params) {
        TGLog.i(TAG, "[upload] %s", params);
    }

    /**
     * An error report of the given module.
     */
    public static void uploadLogE(String module, String message) {
        TGLog.e(TAG, "[%s] %s", module, message);
    }

    /**
     * A normal report of the given module.
     */
    public static void uploadLogN(String module, String message) {
        TGLog.i(TAG, "[%s] %s", module, message);
    }
}
