package com.brirolin.module.statistics;

import android.content.Context;

import com.tg.appcommon.android.TGLog;

/**
 * Counts and values of business events. No statistics service is linked into the app, so they
 * go to the log as custom key/value events.
 */
public class BrirolinBizEventReport {

    public static void reportEvent(Context context, String eventId) {
        TGLog.matTrackCustomKVEvent(context, eventId, "1");
    }

    public static void reportValue(Context context, String eventId, int value) {
        TGLog.matTrackCustomKVEvent(context, eventId, String.valueOf(value));
    }
}
