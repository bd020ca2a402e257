/*
 * Describes an account a device is shared with: two numeric ids, a phone number, an email and a
 * nickname. All five are public fields with getters and setters.
 */
package com.tg.data.http.entity;

/**
 * An account a device is shared with.
 */
public class ShareUser {
    public long id;
    /**
     * This is separate from id: user_id names the account, while id is a different number kept
     * alongside it.
     */
    public long user_id;
    public String phone;
    public String email;
    public String nickname;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
