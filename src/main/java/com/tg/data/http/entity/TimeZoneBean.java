/*
 * Parcelable holder for one time-zone choice (time text, zone text and a selected value), plus a
 * static helper that builds the device's time-zone string. The fields are written and read in the
 * order time, zone, selected, and both sides have to keep that order.
 */
package com.tg.data.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirolin.base.toolkit.DateUtil;
import com.tg.appcommon.android.TGLog;

import java.util.TimeZone;

public class TimeZoneBean implements Parcelable {

    private String time;

    private String zone;

    /**
     * Kept as an int and parcelled with writeInt and readInt.
     */
    private int selected;

    /**
     * Joins DateUtil.getTimeZone() and the default TimeZone ID with a comma, in that order, then
     * logs and returns the result. The ID part follows whatever default zone the JVM holds at call
     * time.
     */
    public static String getTimeZone() {
        String timeZoneId = TimeZone.getDefault().getID();
        String timeZone = DateUtil.getTimeZone();
        String result = String.format("%s,%s", timeZone, timeZoneId);
        TGLog.i("getTimeZone", "loadAdvert result = " + result);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeString(this.zone);
        dest.writeInt(this.selected);
    }

    public TimeZoneBean() {
    }

    public TimeZoneBean(Parcel in) {
        this.time = in.readString();
        this.zone = in.readString();
        this.selected = in.readInt();
    }

    public static final Parcelable.Creator<TimeZoneBean> CREATOR = new Parcelable.Creator<TimeZoneBean>() {
        @Override
        public TimeZoneBean createFromParcel(Parcel source) {
            return new TimeZoneBean(source);
        }

        @Override
        public TimeZoneBean[] newArray(int size) {
            return new TimeZoneBean[size];
        }
    };

    public int getSelected() {
        return selected;
    }

    public String getTime() {
        return time;
    }

    public String getZone() {
        return zone;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
