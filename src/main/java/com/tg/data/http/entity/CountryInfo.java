/*
 * Holds one country entry as four strings: code, name, pc and area_code. The accessors are plain,
 * and nothing here validates or formats the values.
 */
package com.tg.data.http.entity;

/**
 * A country with its phone code.
 */
public class CountryInfo {
    public String code;
    public String name;
    public String pc;
    public String area_code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

}
