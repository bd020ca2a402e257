/*
 * Holds the settings of an urgent notice popup as public fields with accessors. These cover
 * whether it shows and can be closed, a gap value, a content address, and the popup's height,
 * margin, position, transparency and type. The notice text itself is also held. Every value is
 * stored exactly as given; nothing is checked or converted.
 */
package com.welveto.custom.base;

/**
 * An urgent notice popped up over the device list.
 */
public class UrgencyNoticeBean {
    /**
     * Booleans default to false and the int to 0 until they are set.
     */
    public boolean show;
    public boolean can_close;
    public int gap;
    /**
     * The address and the popup sizes stay strings here; this class does not parse them into
     * numbers or addresses.
     */
    public String content_url;
    public String popup_height;
    public String popup_margin;
    public String popup_position;
    public boolean popup_transparent;
    public String popup_type;
    public String urgency_notice;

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

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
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

    public String getUrgency_notice() {
        return urgency_notice;
    }
}
