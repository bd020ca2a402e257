/*
 * Holds the reply to ending a share: a record id, the device uuid and a user id. Each is stored as
 * given and has plain accessors.
 */
package com.tg.data.http.entity;

/**
 * The result of ending a share.
 */
public class CancelShareBean {
    public long id;
    public String uuid;
    public long user_id;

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

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

}
