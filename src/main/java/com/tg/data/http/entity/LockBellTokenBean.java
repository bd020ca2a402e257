/*
 * Pairs a token string with the owner's user id, both settable without checks.
 */
package com.tg.data.http.entity;

/**
 * The token that lets a lock-bell open.
 */
public class LockBellTokenBean {
    public String token;
    /**
     * An int here, unlike the long field of the same name in EmptyBean.
     */
    public int owner_user_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getOwner_user_id() {
        return owner_user_id;
    }

    public void setOwner_user_id(int owner_user_id) {
        this.owner_user_id = owner_user_id;
    }

}
