package com.tg.data.http.entity;

import java.io.Serializable;

/**
 * The do-not-disturb window of notifications.
 */
public class UndisturbedBean implements Serializable {
    public String on_off;
    public String start;
    public String end;

    public String getOn_off() {
        return on_off;
    }

    public void setOn_off(String on_off) {
        this.on_off = on_off;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

}
