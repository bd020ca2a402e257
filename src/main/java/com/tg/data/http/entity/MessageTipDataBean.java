/*
 * Holds one alarm-settings hint: an on/off value, an icon, the tip text, a button label and a
 * link. Each value sits in a public field with a matching getter and setter, and two fields take
 * their names from @SerializedName.
 */
package com.tg.data.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A hint shown over the alarm settings.
 */
public class MessageTipDataBean {
    @SerializedName("switch")
    public int mSwitch;
    public String icon;
    public String tip;
    @SerializedName("btn_text")
    public String btnText;
    public String url;

    public int getMSwitch() {
        return mSwitch;
    }

    public void setMSwitch(int mSwitch) {
        this.mSwitch = mSwitch;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
