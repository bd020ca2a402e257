/*
 * Describes one notification kind with a tag, a tag name and a name. It also carries two separate
 * booleans, status and enabled, and an interval. It implements Serializable so that it can be
 * serialized inside the item list of NotifyDataBean.
 */
package com.tg.data.http.entity;

import java.io.Serializable;

/**
 * One kind of notification and whether it is on.
 */
public class NotifyItemBean implements Serializable {
    public String tag;
    public String tag_name;
    public String name;
    /**
     * The booleans default to false until they are set; their getters use the "is" prefix.
     */
    public boolean status;
    public boolean enabled;
    /**
     * Applies to this kind alone, apart from NotifyDataBean.interval.
     */
    public int interval;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

}
