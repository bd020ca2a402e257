package com.tg.data.http.entity;

/**
 * The WeChat binding hint of a device.
 */
public class WechatInfoBean {
    public String img_url;
    public String title;
    public String content;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
