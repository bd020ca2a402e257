package com.tg.app.helper;

import com.brirolin.core.backend.service.request.Http;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.WatchTime;
import com.welveto.custom.config.ApiUrl;

/**
 * The watch-time quota of a car recorder's primary camera: how much live viewing the plan allows
 * (total, -1 for no limit), how much was used, and until when the plan runs. The cloud keeps the
 * count: the app asks for it and reports the time watched since the last report.
 */
public class CarWatchTimeHelper {

    public static final String TAG = "CarWatchTimeHelper";

    public interface OnWatchTimeListener {
        void onWatchTime(WatchTime watchTime);
    }

    /**
     * The plan's time window has passed (expiration_time is in epoch seconds).
     */
    public static boolean isCarPrimaryWatchExpired(WatchTime watchTime) {
        return watchTime != null && watchTime.getExpiration_time() <= System.currentTimeMillis() / 1000;
    }

    /**
     * Nothing is left to watch: the quota is not unlimited and used has reached total (a quota
     * not yet known counts as nothing left).
     */
    public static boolean isCarPrimaryWatchEnd(WatchTime watchTime) {
        return watchTime != null && !watchTime.isAvailable();
    }

    public static void watchTimeQuery(String uuid, OnWatchTimeListener listener) {
        Http.build()
                .path(ApiUrl.APP_WATCH_TIME_QUERY)
                .param("uuid", uuid)
                .post(response -> {
                    TGLog.i(TAG, "[watchTimeQuery] " + uuid + " success = " + response.isSuccess());
                    if (response.isSuccess()) {
                        WatchTime watchTime = response.parse(WatchTime.class);
                        if (watchTime != null && listener != null) {
                            listener.onWatchTime(watchTime);
                        }
                    }
                });
    }

    /**
     * Reports the seconds watched since the last report (or since the live view started) and
     * starts counting again from now; the cloud answers with the updated quota. isAdd is false
     * for the report sent when the live view ends.
     */
    public static void watchTimeReport(String uuid, WatchTime watchTime, boolean isAdd) {
        long now = System.currentTimeMillis();
        long start = watchTime.getStartLiveTime();
        long seconds = start > 0 ? (now - start) / 1000 : 0;
        watchTime.setStartLiveTime(isAdd ? now : 0);
        Http.build()
                .path(ApiUrl.APP_WATCH_TIME_REPORT)
                .param("uuid", uuid)
                .param("duration", seconds)
                .param("is_add", isAdd)
                .post(response -> {
                    TGLog.i(TAG, "[watchTimeReport] " + uuid + " duration = " + seconds + " success = " + response.isSuccess());
                    if (response.isSuccess()) {
                        WatchTime updated = response.parse(WatchTime.class);
                        if (updated != null) {
                            watchTime.setWatchTime(updated);
                        }
                    }
                });
    }
}
