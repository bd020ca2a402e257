/*
 * Describes one share of a device: the share's numeric id, the device uuid and the account it goes
 * to. All three are public fields with getters and setters.
 */
package com.tg.data.http.entity;

/**
 * A share of a device with another account.
 */
public class ShareDeviceBean {
    public long id;
    public String uuid;
    public String account;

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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

}
