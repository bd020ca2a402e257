/*
 * Holds the signed-in user's details as public fields with getters and setters: an id and token,
 * nickname, phone, email, area code, device_num, channel_id and a bind flag. Every field is a
 * String except bind, which is a primitive boolean and so reads false unless set. No field is
 * validated or derived here.
 */
package com.tg.data.http.entity;

/**
 * The signed-in user (token, id, contact).
 */
public class LoginBean {
    /**
     * The user id is a String here, not a number, so compare it with equals rather than by value.
     */
    public String id;
    public String token;
    public String nickname;
    public String phone;
    public String email;
    public String area_code;
    public String device_num;
    public String channel_id;
    public boolean bind;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getDevice_num() {
        return device_num;
    }

    public void setDevice_num(String device_num) {
        this.device_num = device_num;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

}
