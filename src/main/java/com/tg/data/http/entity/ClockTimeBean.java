package com.tg.data.http.entity;

/**
 * A time of day as the device takes it.
 */
public class ClockTimeBean {
    public byte hour;
    public byte minute;
    public byte second;
    public byte reserved;

    public byte getHour() {
        return hour;
    }

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public byte getMinute() {
        return minute;
    }

    public void setMinute(byte minute) {
        this.minute = minute;
    }

    public byte getSecond() {
        return second;
    }

    public void setSecond(byte second) {
        this.second = second;
    }

    public byte getReserved() {
        return reserved;
    }

    public void setReserved(byte reserved) {
        this.reserved = reserved;
    }

    public String getTimeStr() {
        return String.format(java.util.Locale.US, "%02d:%02d", hour, minute);
    }
}
