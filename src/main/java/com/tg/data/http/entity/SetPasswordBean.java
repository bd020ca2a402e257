/*
 * Holds the account id and the token returned once a password is set. The id is a string here,
 * unlike the long ids in the sharing types.
 */
package com.tg.data.http.entity;

/**
 * The account after its password was set.
 */
public class SetPasswordBean {
    public String id;
    public String token;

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

}
