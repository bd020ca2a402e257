/*
 * Holds one point of a trip (latitude, longitude, speed, direction and time) and parcels it, so
 * that DriveRecord can nest lists of points through CREATOR. writeToParcel and the protected
 * constructor use the same order: two doubles, then two floats, then the long time.
 */
package com.tg.data.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One GPS point of a trip.
 */
public class DriveRecordItem implements Parcelable {
    public double latitude;
    public double longitude;
    public float speed;
    public float direction;
    public long time;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public DriveRecordItem() {
    }

    protected DriveRecordItem(Parcel in) {
        // Only position ties a read to a write. Swapping latitude and longitude here, against the
        // order in writeToParcel, would pass unnoticed because both are doubles.
        latitude = in.readDouble();
        longitude = in.readDouble();
        speed = in.readFloat();
        direction = in.readFloat();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(speed);
        dest.writeFloat(direction);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createTypedArrayList in DriveRecord calls createFromParcel once for each element of a
     * parceled list.
     */
    public static final Creator<DriveRecordItem> CREATOR = new Creator<DriveRecordItem>() {
        @Override
        public DriveRecordItem createFromParcel(Parcel in) {
            return new DriveRecordItem(in);
        }

        @Override
        public DriveRecordItem[] newArray(int size) {
            return new DriveRecordItem[size];
        }
    };
}
