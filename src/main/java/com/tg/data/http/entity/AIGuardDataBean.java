/*
 * Holds a device's AI guard settings as Gson maps them: a switch value, an interval with an upper
 * bound, and a start and an end kept as strings. The getters and setters only read and write the
 * public fields.
 */
package com.tg.data.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The AI guard (patrol) settings of a device.
 */
public class AIGuardDataBean {
    /**
     * The JSON key "switch" is a Java keyword, so the annotation maps it onto the field mSwitch.
     */
    @SerializedName("switch")
    public int mSwitch;
    public int interval;
    @SerializedName("max_interval")
    public int maxInterval;
    public String start;
    public String end;

    public int getMSwitch() {
        return mSwitch;
    }

    public void setMSwitch(int mSwitch) {
        this.mSwitch = mSwitch;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getMaxInterval() {
        return maxInterval;
    }

    public void setMaxInterval(int maxInterval) {
        this.maxInterval = maxInterval;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

}
