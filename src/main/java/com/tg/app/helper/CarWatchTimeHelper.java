package com.tg.app.helper;

import com.brirolin.core.backend.service.request.Http;
import com.brirolin.core.backend.service.request.HttpResponse;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.WatchTime;
import com.welveto.custom.config.ApiUrl;

/**
 * Watch-time quota of primary car devices: the cloud keeps how many seconds of live view are left
 * (total and used, -1 total meaning unlimited) and until when the quota is valid. The app queries
 * it before live view and reports the seconds watched.
 */
public class CarWatchTimeHelper {
    private static final String TAG = "CarWatchTimeHelper";

    public interface OnWatchTimeListener {
        void onWatchTime(WatchTime watchTime);
    }

    /** No quota known, or none left. */
    public static boolean isCarPrimaryWatchEnd(WatchTime watchTime) {
        return watchTime == null || !watchTime.isAvailable();
    }

    /** The quota's validity (epoch seconds) has passed. */
    public static boolean isCarPrimaryWatchExpired(WatchTime watchTime) {
        return watchTime != null && watchTime.getExpiration_time() > 0
                && System.currentTimeMillis() / 1000 > watchTime.getExpiration_time();
    }

    /** The listener gets the cloud's quota, or null when the query failed. */
    public static void watchTimeQuery(String uuid, OnWatchTimeListener listener) {
        Http.build().path(ApiUrl.APP_WATCH_TIME_QUERY).param("uuid", uuid).post(response -> {
            WatchTime watchTime = response.isSuccess() ? response.parse(WatchTime.class) : null;
            TGLog.i(TAG, "[watchTimeQuery] " + uuid + " " + watchTime);
            if (listener != null) {
                listener.onWatchTime(watchTime);
            }
        });
    }

    /**
     * Reports the seconds watched since the live view started (add = the time is to be added to
     * the used time at once) and takes the cloud's updated quota. The next report counts from now.
     */
    public static void watchTimeReport(String uuid, WatchTime watchTime, boolean add) {
        if (watchTime == null) return;
        long now = System.currentTimeMillis();
        long seconds = watchTime.getStartLiveTime() > 0 ? (now - watchTime.getStartLiveTime()) / 1000 : 0;
        watchTime.setStartLiveTime(now);
        Http.build().path(ApiUrl.APP_WATCH_TIME_REPORT).param("uuid", uuid).param("duration", seconds).param("add", add)
                .post(response -> {
                    WatchTime updated = response.isSuccess() ? response.parse(WatchTime.class) : null;
                    if (updated != null) {
                        watchTime.setWatchTime(updated);
                    }
                    TGLog.i(TAG, "[watchTimeReport] " + uuid + " " + seconds + "s -> " + response);
                });
    }
}
