/*
 * Carries the one new nickname string, through the public field or its getter and setter.
 */
package com.tg.data.http.entity;

/**
 * The user's new nickname.
 */
public class ModifyNickNameBean {
    public String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
