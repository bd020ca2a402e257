package com.tg.data.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A user of a door lock.
 */
public class LockBellUserBean {
    @SerializedName("user_id")
    public String userId;
    public String username;
    @SerializedName("user_type")
    public String userType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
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
