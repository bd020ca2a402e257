/*
 * Describes a page to show in a popup: whether to show it, whether it can be closed, its content
 * link and its layout. It also carries the two numbers gap and item_number. Height, margin,
 * position and type are raw strings, and nothing here parses them. All ten values are public
 * fields with getters and setters.
 */
package com.tg.data.http.entity;

/**
 * A page the cloud asks to pop up (where, how big, how often).
 */
public class PopWindowBean {
    public boolean show;
    public boolean can_close;
    public String content_url;
    /**
     * The height is a string such as a number or a unit expression; turning it into pixels is up
     * to the caller.
     */
    public String popup_height;
    public String popup_margin;
    public String popup_position;
    /**
     * Defaults to false, like show and can_close, until it is set.
     */
    public boolean popup_transparent;
    public String popup_type;
    /**
     * Both ints default to 0 when never set, so callers cannot tell a real 0 from a missing value.
     */
    public int gap;
    public int item_number;

    /**
     * Boolean getters use the "is" prefix, while the setters keep the snake_case names.
     */
    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isCan_close() {
        return can_close;
    }

    public void setCan_close(boolean can_close) {
        this.can_close = can_close;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getPopup_height() {
        return popup_height;
    }

    public void setPopup_height(String popup_height) {
        this.popup_height = popup_height;
    }

    public String getPopup_margin() {
        return popup_margin;
    }

    public void setPopup_margin(String popup_margin) {
        this.popup_margin = popup_margin;
    }

    public String getPopup_position() {
        return popup_position;
    }

    public void setPopup_position(String popup_position) {
        this.popup_position = popup_position;
    }

    public boolean isPopup_transparent() {
        return popup_transparent;
    }

    public void setPopup_transparent(boolean popup_transparent) {
        this.popup_transparent = popup_transparent;
    }

    public String getPopup_type() {
        return popup_type;
    }

    public void setPopup_type(String popup_type) {
        this.popup_type = popup_type;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public int getItem_number() {
        return item_number;
    }

    public void setItem_number(int item_number) {
        this.item_number = item_number;
    }

}
