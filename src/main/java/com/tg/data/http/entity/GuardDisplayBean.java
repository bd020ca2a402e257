package com.tg.data.http.entity;

/**
 * Whether the AI guard entry is shown for a device.
 */
public class GuardDisplayBean {
    public boolean display;

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

}
