package com.tg.data.http.entity;

/**
 * The user a token belongs to.
 */
public class UserInfo {
    public String user_id;
    public String nickname;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
