/*
 * Describes one banner: a type string, plus message texts, an icon, a URL and several colour
 * strings. The is...Type methods let callers branch on the type without repeating the string
 * constants. Each check compares an exact, case-sensitive value and returns false when type is
 * null.
 */
package com.tg.data.http.entity;

/**
 * A banner under the live view (tip, service, ad or jump).
 */
public class DeviceBannerBean {
    public String type;
    public String url;
    public String icon;
    public String msg;
    /**
     * Both rich_text_msg and msg are kept, and this class does not choose between them.
     */
    public String rich_text_msg;
    /**
     * The colours stay as the strings sent; nothing here parses or validates them.
     */
    public String msg_color;
    public String view_bg_color;
    public String button_text;
    public String button_color;
    public String button_bg_color;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRich_text_msg() {
        return rich_text_msg;
    }

    public void setRich_text_msg(String rich_text_msg) {
        this.rich_text_msg = rich_text_msg;
    }

    public String getMsg_color() {
        return msg_color;
    }

    public void setMsg_color(String msg_color) {
        this.msg_color = msg_color;
    }

    public String getView_bg_color() {
        return view_bg_color;
    }

    public void setView_bg_color(String view_bg_color) {
        this.view_bg_color = view_bg_color;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getButton_color() {
        return button_color;
    }

    public void setButton_color(String button_color) {
        this.button_color = button_color;
    }

    public String getButton_bg_color() {
        return button_bg_color;
    }

    public void setButton_bg_color(String button_bg_color) {
        this.button_bg_color = button_bg_color;
    }

    /**
     * At most one of these checks is true for a given type, because each compares with a different
     * constant. An unknown type makes all of them false.
     */
    public boolean isJumpType() {
        return "jump".equals(type);
    }

    public boolean isPopupsType() {
        return "popups".equals(type);
    }

    public boolean isServiceTipType() {
        return "service_tip".equals(type);
    }

    public boolean isMessageTipType() {
        return "message_tip".equals(type);
    }

    public boolean isServiceType() {
        return "service".equals(type);
    }

    public boolean isAdType() {
        return "ad".equals(type);
    }
}
