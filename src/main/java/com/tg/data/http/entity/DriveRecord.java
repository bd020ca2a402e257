/*
 * Carries one recorded trip: its id, uuid, start and end times and addresses, total_time,
 * distance, top and average speed, plus two lists of DriveRecordItem points, all as public fields
 * with plain getters and setters. It moves between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and CREATOR hands the parcel to the
 * protected constructor, which reads them back in that same order. The two point lists are
 * parceled element by element through DriveRecordItem's own writeToParcel and CREATOR, so a change
 * to that class's layout also affects this one.
 */
package com.tg.data.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One trip of a car recorder.
 */
public class DriveRecord implements Parcelable {
    public long id;
    public String uuid;
    /**
     * Times are held as Strings; no method in this class parses, compares or converts them.
     */
    public String start_time_unix;
    public String end_time_unix;
    public String start_addr;
    public String end_addr;
    public int total_time;
    public double distance;
    public double max_speed;
    public double aver_speed;
    /**
     * A null list round-trips as null: writeTypedList records a null marker, and
     * createTypedArrayList turns that marker back into null rather than an empty list.
     */
    public List<DriveRecordItem> gps_set;
    public List<DriveRecordItem> items;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getStart_time_unix() {
        return start_time_unix;
    }

    public void setStart_time_unix(String start_time_unix) {
        this.start_time_unix = start_time_unix;
    }

    public String getEnd_time_unix() {
        return end_time_unix;
    }

    public void setEnd_time_unix(String end_time_unix) {
        this.end_time_unix = end_time_unix;
    }

    public String getStart_addr() {
        return start_addr;
    }

    public void setStart_addr(String start_addr) {
        this.start_addr = start_addr;
    }

    public String getEnd_addr() {
        return end_addr;
    }

    public void setEnd_addr(String end_addr) {
        this.end_addr = end_addr;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getMax_speed() {
        return max_speed;
    }

    public void setMax_speed(double max_speed) {
        this.max_speed = max_speed;
    }

    public double getAver_speed() {
        return aver_speed;
    }

    public void setAver_speed(double aver_speed) {
        this.aver_speed = aver_speed;
    }

    public List<DriveRecordItem> getGps_set() {
        return gps_set;
    }

    public void setGps_set(List<DriveRecordItem> gps_set) {
        this.gps_set = gps_set;
    }

    public List<DriveRecordItem> getItems() {
        return items;
    }

    public void setItems(List<DriveRecordItem> items) {
        this.items = items;
    }

    public DriveRecord() {
    }

    protected DriveRecord(Parcel in) {
        // Each read must line up with the matching write in writeToParcel. Reading two doubles or
        // two strings in swapped order would not fail; it would silently exchange the values.
        id = in.readLong();
        uuid = in.readString();
        start_time_unix = in.readString();
        end_time_unix = in.readString();
        start_addr = in.readString();
        end_addr = in.readString();
        total_time = in.readInt();
        distance = in.readDouble();
        max_speed = in.readDouble();
        aver_speed = in.readDouble();
        gps_set = in.createTypedArrayList(DriveRecordItem.CREATOR);
        items = in.createTypedArrayList(DriveRecordItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(uuid);
        dest.writeString(start_time_unix);
        dest.writeString(end_time_unix);
        dest.writeString(start_addr);
        dest.writeString(end_addr);
        dest.writeInt(total_time);
        dest.writeDouble(distance);
        dest.writeDouble(max_speed);
        dest.writeDouble(aver_speed);
        // gps_set is written before items, and the constructor reads them in that order.
        dest.writeTypedList(gps_set);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild a DriveRecord, including one nested inside
     * another parcel.
     */
    public static final Creator<DriveRecord> CREATOR = new Creator<DriveRecord>() {
        @Override
        public DriveRecord createFromParcel(Parcel in) {
            return new DriveRecord(in);
        }

        @Override
        public DriveRecord[] newArray(int size) {
            return new DriveRecord[size];
        }
    };
}
