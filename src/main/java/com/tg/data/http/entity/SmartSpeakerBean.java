package com.tg.data.http.entity;

/**
 * A smart speaker the device can be linked with.
 */
public class SmartSpeakerBean {
    public String name;
    public String url;
    public String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
