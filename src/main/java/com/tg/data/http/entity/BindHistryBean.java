/*
 * Holds the uuid, device type and name of one previously bound device. They are three strings with
 * plain accessors and no checks, so any of them may be null.
 */
package com.tg.data.http.entity;

/**
 * A device that was bound before.
 */
public class BindHistryBean {
    public String uuid;
    public String device_type;
    public String name;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
