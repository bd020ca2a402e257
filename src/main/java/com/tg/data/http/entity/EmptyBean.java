/*
 * Holds a token, an owner user id and a switch value, each with a getter and setter and no checks.
 */
package com.tg.data.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An answer that carries no data of use.
 */
public class EmptyBean {
    public String token;
    public long owner_user_id;
    /**
     * switch is a Java keyword, so the field is named mSwitch, and this annotation binds it to the
     * JSON key "switch".
     */
    @SerializedName("switch")
    public int mSwitch;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getOwner_user_id() {
        return owner_user_id;
    }

    public void setOwner_user_id(long owner_user_id) {
        this.owner_user_id = owner_user_id;
    }

    public int getMSwitch() {
        return mSwitch;
    }

    public void setMSwitch(int mSwitch) {
        this.mSwitch = mSwitch;
    }

}
