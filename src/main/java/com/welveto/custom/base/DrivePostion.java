/*
 * Holds one position sample of a car recorder in public fields with getters and setters. The
 * values are stored as given, with no unit conversion or range check.
 */
package com.welveto.custom.base;

/**
 * Where a car recorder is and how it moves.
 */
public class DrivePostion {
    /**
     * Primitive doubles default to 0, so a position that was never set reads as 0,0 rather than as
     * missing.
     */
    public double latitude;
    public double longitude;
    public float speed;
    public float direction;
    public String gps_signal;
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

    public String getGps_signal() {
        return gps_signal;
    }

    public void setGps_signal(String gps_signal) {
        this.gps_signal = gps_signal;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
