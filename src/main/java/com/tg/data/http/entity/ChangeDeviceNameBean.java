/*
 * Pairs a device uuid with its new name as two plain strings, with no checks.
 */
package com.tg.data.http.entity;

/**
 * A device's new name.
 */
public class ChangeDeviceNameBean {
    public String uuid;
    public String name;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
