/*
 * Holds a device's push settings: a list of parameter strings and one interval number. Both are
 * public fields with matching getters and setters.
 */
package com.tg.data.http.entity;

import java.util.List;

/**
 * The push settings of a device.
 */
public class NotifyConfigBean {
    public List<String> push_params;
    public int push_interval;

    public List<String> getPush_params() {
        return push_params;
    }

    public void setPush_params(List<String> push_params) {
        this.push_params = push_params;
    }

    public int getPush_interval() {
        return push_interval;
    }

    public void setPush_interval(int push_interval) {
        this.push_interval = push_interval;
    }

}
