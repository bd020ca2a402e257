/*
 * Holds the three int values of a battery report, under the names qoe, charging and low_battery.
 * The class only stores them and does not check or interpret their ranges.
 */
package com.tg.data.http.entity;

/**
 * The battery state of a device.
 */
public class BatteryBean {
    public int qoe;
    public int charging;
    public int low_battery;

    public int getQoe() {
        return qoe;
    }

    public void setQoe(int qoe) {
        this.qoe = qoe;
    }

    public int getCharging() {
        return charging;
    }

    public void setCharging(int charging) {
        this.charging = charging;
    }

    public int getLow_battery() {
        return low_battery;
    }

    public void setLow_battery(int low_battery) {
        this.low_battery = low_battery;
    }

}
