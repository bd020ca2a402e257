/*
 * Holds the UI flags for one device screen: whether the open-device button was clicked, whether
 * the view has scrolled, and a playback display value. A static rule decides whether a device's
 * view may scroll at all.
 */
package com.tg.app.helper;

import com.tg.data.bean.DeviceItem;

public class DeviceUIHelper {

    public static final int PLAY_MODE_BACK_CLOUD = 1;

    public boolean clickOpenDeviceBtn;
    public boolean scrolled = false;
    public int playbackDisplay;

    /**
     * Car primary devices never scroll. Any other device scrolls when it has a service (checked
     * with false as the second argument) or when it is not a Wi-Fi device.
     */
    public static boolean canScrolled(DeviceItem deviceItem) {
        if (DeviceHelper.isCarPrimary(deviceItem)) {
            return false;
        }
        return DeviceHelper.hasServe(deviceItem, false) || !DeviceHelper.isWifiDevice(deviceItem);
    }

    public void setClickOpenDeviceBtn(boolean isClickOpenDeviceBtn) {
        this.clickOpenDeviceBtn = isClickOpenDeviceBtn;
    }

    public boolean isClickOpenDeviceBtn() {
        return this.clickOpenDeviceBtn;
    }

    public void setIsScrolled(boolean isScrolled) {
        this.scrolled = isScrolled;
    }

    public boolean isScrolled() {
        return this.scrolled;
    }

    public void setPlaybackDisplay(int playbackDisplay) {
        this.playbackDisplay = playbackDisplay;
    }

    public int getPlaybackDisplay() {
        return playbackDisplay;
    }

}
