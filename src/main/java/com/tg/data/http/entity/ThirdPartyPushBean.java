package com.tg.data.http.entity;

/**
 * Whether a device can push to a third-party (WeChat) account.
 */
public class ThirdPartyPushBean {
    public String uuid;
    public String lang;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void buildUUID(String uuid) {
        this.uuid = uuid;
    }
}
