/*
 * Holds the limits, alarm switches, thresholds and alarm schedule of one sensor in public int and
 * String fields with getters and setters. The schedule part has the same flag, startTime, endTime,
 * weekDays and eventMask fields as DefenceBean. Every value is stored as given, with no logic.
 */
package com.welveto.custom.base;

/**
 * Limits and alarm thresholds of a temperature or humidity sensor.
 */
public class TemperatureHumiditySettingBean {
    /**
     * Tells which sensor these settings belong to when a device has more than one.
     */
    public int sensor_id;
    public int lo_limit;
    public int hi_limit;
    /**
     * The two switches are ints, not booleans, and they default to 0 when they are not set.
     */
    public int lo_en;
    public int hi_en;
    /**
     * The thresholds are kept apart from the limits above. Nothing here checks that low is below
     * high or that a threshold lies between the limits.
     */
    public int lo_threshold;
    public int hi_threshold;
    /**
     * This schedule part has the same shape as DefenceBean's fields.
     */
    public int flag;
    public String startTime;
    public String endTime;
    public int weekDays;
    public int eventMask;

    public int getSensor_id() {
        return sensor_id;
    }

    public void setSensor_id(int sensor_id) {
        this.sensor_id = sensor_id;
    }

    public int getLo_limit() {
        return lo_limit;
    }

    public void setLo_limit(int lo_limit) {
        this.lo_limit = lo_limit;
    }

    public int getHi_limit() {
        return hi_limit;
    }

    public void setHi_limit(int hi_limit) {
        this.hi_limit = hi_limit;
    }

    public int getLo_en() {
        return lo_en;
    }

    public void setLo_en(int lo_en) {
        this.lo_en = lo_en;
    }

    public int getHi_en() {
        return hi_en;
    }

    public void setHi_en(int hi_en) {
        this.hi_en = hi_en;
    }

    public int getLo_threshold() {
        return lo_threshold;
    }

    public void setLo_threshold(int lo_threshold) {
        this.lo_threshold = lo_threshold;
    }

    public int getHi_threshold() {
        return hi_threshold;
    }

    public void setHi_threshold(int hi_threshold) {
        this.hi_threshold = hi_threshold;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(int weekDays) {
        this.weekDays = weekDays;
    }

    public int getEventMask() {
        return eventMask;
    }

    public void setEventMask(int eventMask) {
        this.eventMask = eventMask;
    }

}
