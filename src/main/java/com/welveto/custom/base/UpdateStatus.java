/*
 * Holds one device's firmware update progress as public fields with getter and setter pairs: the
 * device id, a numeric status code and the finish time, which is kept as text and not parsed here.
 */
package com.welveto.custom.base;

/**
 * Firmware update progress pushed over the socket.
 */
public class UpdateStatus {
    /**
     * The fields are public, so code can read or set them directly or through the accessors; both
     * reach the same value.
     */
    public long device_id;
    public int update_status;
    public String update_finish_time;

    public long getDevice_id() {
        return device_id;
    }

    public void setDevice_id(long device_id) {
        this.device_id = device_id;
    }

    public int getUpdate_status() {
        return update_status;
    }

    public void setUpdate_status(int update_status) {
        this.update_status = update_status;
    }

    public String getUpdate_finish_time() {
        return update_finish_time;
    }

    public void setUpdate_finish_time(String update_finish_time) {
        this.update_finish_time = update_finish_time;
    }

}
