package com.tg.data.http.entity;

/**
 * A day of the playback calendar.
 */
public class WheelData {
    public String date;
    public String week;
    public int status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
