package com.tg.data.http.entity;

/**
 * The user a token belongs to.
 */
public class UserInfo {
    public int user_id;
    public String nickname;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
