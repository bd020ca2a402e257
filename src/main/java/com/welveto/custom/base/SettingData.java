/*
 * Holds one choice in a settings list. The constructors fill the name and flag, and the
 * three-argument one also fills the mark.
 */
package com.welveto.custom.base;

/**
 * One choice of a settings list: its name and value.
 */
public class SettingData {
    public String name;
    public int flag;
    public String mark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public SettingData() {
    }

    /**
     * Leaves mark null, so a caller that shows the mark must allow for that.
     */
    public SettingData(String name, int flag) {
        this.name = name;
        this.flag = flag;
    }

    /**
     * The argument order is name, mark, flag, which differs from the field order.
     */
    public SettingData(String name, String mark, int flag) {
        this.name = name;
        this.mark = mark;
        this.flag = flag;
    }
}
