package com.tg.data.http.entity;

/**
 * A country or region the user can pick.
 */
public class CountryRegionBean {
    public String name;
    public String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
