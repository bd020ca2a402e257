package com.brirolin.base.toolkit;

/**
 * A Wi-Fi network: the phone's current one, or one in a device's scan list (mode, encryption,
 * signal and status as the device reports them).
 */
public class WifiAp {

    public String ssid;
    public byte mode;
    public byte enctype;
    public byte signal;
    public byte status;

    public WifiAp() {
    }

    public WifiAp(String ssid) {
        this.ssid = ssid;
    }
}
