/*
 * Groups a device's notification settings: one NotifyItemBean per kind, a shared interval, the
 * undisturbed block and push parameter strings. It implements Serializable, so serializing it also
 * needs UndisturbedBean to be serializable; NotifyItemBean already is.
 */
package com.tg.data.http.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The notification settings of a device.
 */
public class NotifyDataBean implements Serializable {
    public List<NotifyItemBean> item;
    /**
     * Applies to the whole device; each NotifyItemBean also carries its own interval.
     */
    public int interval;
    public UndisturbedBean undisturbed;
    public List<String> push_params;

    public List<NotifyItemBean> getItem() {
        return item;
    }

    public void setItem(List<NotifyItemBean> item) {
        this.item = item;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public UndisturbedBean getUndisturbed() {
        return undisturbed;
    }

    public void setUndisturbed(UndisturbedBean undisturbed) {
        this.undisturbed = undisturbed;
    }

    public List<String> getPush_params() {
        return push_params;
    }

    public void setPush_params(List<String> push_params) {
        this.push_params = push_params;
    }

}
