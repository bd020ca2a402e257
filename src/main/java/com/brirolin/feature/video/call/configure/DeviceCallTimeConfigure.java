/*
 * Parses a device's ability JSON for a CallTime entry, turns it into ring and talk limits, and
 * computes how long a ring may continue. create is the entry point. It catches every failure, so
 * the fields it could not set stay at 0. calculateRingDuration reads maxRingTime, which it treats
 * as seconds, and uses a 30 second default when none is set.
 */
package com.brirolin.feature.video.call.configure;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tg.appcommon.android.TGLog;

public class DeviceCallTimeConfigure {

    @SuppressWarnings("all")
    public static final String TAG = "DeviceCallTimeConfigure";

    public static final String CALL_TIME_KEY = "CallTime";

    public static final String SEPARATOR = ",";

    public static final int DEFAULT_RING_DURATION_MS = 30000;

    public static final int RING_TIME_MARGIN_MS = 3000;

    public static DeviceCallTimeConfigure create(String abilities) {
        DeviceCallTimeConfigure configure = new DeviceCallTimeConfigure();
        if (abilities != null) {
            try {
                JSONObject abilityJsonObject = JSON.parseObject(abilities);
                TGLog.i(TAG, "[create] Abilities = " + abilityJsonObject);
                if (abilityJsonObject.containsKey(CALL_TIME_KEY)) {
                    String callTime = abilityJsonObject.getString(CALL_TIME_KEY);
                    TGLog.i(TAG, "[create] Abilities.CallTime = " + callTime);
                    if (!TextUtils.isEmpty(callTime)) {
                        // CallTime is a comma list whose first value is the ring limit and whose
                        // optional second value is the talk limit. For example, "60,120" gives
                        // maxRingTime 60 and maxTalkTime 120. If the second number fails to parse,
                        // maxRingTime keeps the first.
                        String[] callTimes = callTime.split(SEPARATOR);
                        configure.maxRingTime = Integer.parseInt(callTimes[0]);
                        if (callTimes.length >= 2) {
                            configure.maxTalkTime = Integer.parseInt(callTimes[1]);
                        }
                    }
                } else {
                    TGLog.i(TAG, "[create] no configuration !");
                }
            } catch (Throwable throwable) {
                TGLog.i(TAG, "[create] error = " + Log.getStackTraceString(throwable));
            }
        } else {
            TGLog.i(TAG, "[create] no abilities !");
        }
        TGLog.i(TAG, "[initParams] deviceConfigureMaxRingTime = " + configure.maxRingTime);
        TGLog.i(TAG, "[initParams] deviceConfigureMaxTalkTime = " + configure.maxTalkTime);
        return configure;
    }

    /**
     * 0 means not configured. calculateRingDuration multiplies maxRingTime by 1000, so it is taken
     * as seconds.
     */
    public int maxRingTime = 0;
    public int maxTalkTime = 0;

    public DeviceCallTimeConfigure() {
    }

    public int deviceConfigureMaxRingTime() {
        return maxRingTime;
    }

    public int deviceConfigureMaxTalkTime() {
        return maxTalkTime;
    }

    /**
     * Remaining ring time in milliseconds for a ring started at the given time (in seconds),
     * reduced by a safety margin.
     */
    public long calculateRingDuration(long ringStartTime) {
        long ringDuration;
        // The start time is in seconds, so the current time is truncated to whole seconds before
        // the subtraction.
        long currentTime = System.currentTimeMillis() / 1000;
        if (maxRingTime > 0) {
            // Example: with maxRingTime 60 and a ring started 10 s ago, 60000 - 10000 = 50000 ms,
            // which becomes 47000 after the margin.
            ringDuration = maxRingTime * 1000 - (currentTime - ringStartTime) * 1000L;
        } else {
            ringDuration = DEFAULT_RING_DURATION_MS - (currentTime - ringStartTime) * 1000L;
        }
        // A ring already past its limit gets the full 30000 ms again, which becomes 27000 after
        // the margin. Values from 1 to 3000 are kept and end at or below zero.
        if (ringDuration <= 0) {
            ringDuration = DEFAULT_RING_DURATION_MS;
            TGLog.i(TAG, "[calculateRingDuration] fix to default ring duration");
        }
        ringDuration -= RING_TIME_MARGIN_MS;
        TGLog.i(TAG, "[calculateRingDuration] ringDuration = " + ringDuration);
        return ringDuration;
    }

    @Override
    public String toString() {
        return "DeviceCallTimeConfigure {" +
                "deviceConfigureMaxRingTime=" + maxRingTime +
                ", deviceConfigureMaxTalkTime=" + maxTalkTime +
                '}';
    }
}
