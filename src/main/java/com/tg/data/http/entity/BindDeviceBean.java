/*
 * Describes one bound device: a long id, the uuid and iccid strings, three status ints and a
 * device type string. All of them are read and written through plain accessors.
 */
package com.tg.data.http.entity;

/**
 * A device bound to the account.
 */
public class BindDeviceBean {
    public long id;
    public String uuid;
    public String iccid;
    /**
     * The status fields stay as raw ints. Nothing here maps them to meanings, so callers compare
     * the numbers directly.
     */
    public int auth_status;
    public int is_notice_free_combo;
    public int is_online;
    public String device_type;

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

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public int getIs_notice_free_combo() {
        return is_notice_free_combo;
    }

    public void setIs_notice_free_combo(int is_notice_free_combo) {
        this.is_notice_free_combo = is_notice_free_combo;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    /**
     * Being transient, this field is skipped by Gson and by Java serialization. It is 0 on every
     * freshly parsed object and lives only in app memory until code sets it.
     */
    public transient long connectLoadStart;
}
