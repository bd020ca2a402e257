package com.tg.data.http.entity;

import java.util.List;

/**
 * Whether a device can push to a third-party (WeChat) account.
 */
public class ThirdPartyPushBean {
    public String uuid;
    public List<String> lang;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<String> getLang() {
        return lang;
    }

    public void setLang(List<String> lang) {
        this.lang = lang;
    }

    public void buildUUID(String uuid) {
        this.uuid = uuid;
    }
}
