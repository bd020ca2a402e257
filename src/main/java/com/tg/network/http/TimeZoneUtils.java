/*
 * Builds the form fields for the account or device time-zone call and hands them to one private
 * sender, which posts on the io scheduler.
 */
package com.tg.network.http;

import com.google.gson.JsonElement;
import com.tg.data.http.entity.TimeZoneBean;
import com.tg.network.socket.http.TGHttp;
import com.welveto.custom.config.ApiUrl;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * Tells the cloud the phone's time zone, for the account or for a device ("GMT+08:00,Asia/Shanghai").
 * Fire and forget: a failure is not reported.
 */
public class TimeZoneUtils {

    public static void setUserTimezone() {
        Map<String, String> params = new HashMap<>();
        params.put("tz", TimeZoneBean.getTimeZone());
        send(ApiUrl.USER_SET_TIMEZONE, params);
    }

    public static void setTimezone(String deviceId) {
        String timeZone = TimeZoneBean.getTimeZone();
        Map<String, String> params = new HashMap<>();
        params.put("device_id", deviceId);
        // The zone field is the part before the first comma: "GMT+08:00,Asia/Shanghai" gives
        // "GMT+08:00". With no comma, the whole string is sent.
        params.put("zone", timeZone.split(",")[0]);
        params.put("time", timeZone);
        send(ApiUrl.DEVICE_SET_TIMEZONE, params);
    }

    private static void send(String path, Map<String, String> params) {
        // Both handlers are empty, so the reply is ignored and an error is dropped rather than
        // thrown.
        TGHttp.getInstance().<JsonElement>post(path, params, JsonElement.class)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> { }, error -> { });
    }
}
