/*
 * Holds one lock user's id, username and type, mapping the JSON keys user_id and user_type onto
 * camelCase fields.
 */
package com.tg.data.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A user of a door lock.
 */
public class LockBellUserBean {
    @SerializedName("user_id")
    public int userId;
    /**
     * Needs no annotation, since Gson uses the field name itself as the key.
     */
    public String username;
    @SerializedName("user_type")
    public String userType;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

}
