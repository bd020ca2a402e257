/*
 * Holds a time of day as four bytes (hour, minute, second and reserved) and moves it between
 * Android components as a Parcelable. getTimeStr formats it for display.
 */
package com.tg.data.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A time of day as the device takes it.
 */
public class ClockTimeBean implements Parcelable {
    /**
     * Java bytes are signed, so each field holds -128 to 127.
     */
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

    /**
     * Shows only the hours and minutes, zero-padded, and drops the second: hour 7 and minute 5
     * give "07:05". Locale.US keeps the digits ASCII whatever the device locale is.
     */
    public String getTimeStr() {
        return String.format(java.util.Locale.US, "%02d:%02d", hour, minute);
    }

    public ClockTimeBean() {
    }

    /**
     * The four bytes must be read in the order that writeToParcel writes them, or the values would
     * land in the wrong fields.
     */
    protected ClockTimeBean(Parcel in) {
        hour = in.readByte();
        minute = in.readByte();
        second = in.readByte();
        reserved = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(hour);
        dest.writeByte(minute);
        dest.writeByte(second);
        dest.writeByte(reserved);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClockTimeBean> CREATOR = new Creator<ClockTimeBean>() {
        @Override
        public ClockTimeBean createFromParcel(Parcel in) {
            return new ClockTimeBean(in);
        }

        @Override
        public ClockTimeBean[] newArray(int size) {
            return new ClockTimeBean[size];
        }
    };
}
