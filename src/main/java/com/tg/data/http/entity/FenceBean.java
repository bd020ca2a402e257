/*
 * Describes one electric fence by id, centre string, radius and an on/off value, with getters and
 * setters and no checks on any of them.
 */
package com.tg.data.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An electric fence of a car recorder (centre "lng,lat", radius in metres).
 */
public class FenceBean {
    public long id;
    public String center;
    public int radius;
    /**
     * Binds the JSON key switch_on to the camelCase field switchOn.
     */
    @SerializedName("switch_on")
    public int switchOn;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(int switchOn) {
        this.switchOn = switchOn;
    }

}
