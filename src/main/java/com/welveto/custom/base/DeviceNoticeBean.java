package com.welveto.custom.base;

/**
 * A notice shown on a device card (type: a cloud service or authorization).
 */
public class DeviceNoticeBean {
    public String type;
    public String url;
    public String msg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
