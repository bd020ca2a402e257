/*
 * Names the native ad placements: device list, message list, my, and settings.
 */
package com.tg.appcommon.event;

public enum AdType {
    DEVICE_LIST_NATIVE,
    MESSAGE_LIST_NATIVE,
    MY_NATIVE,
    SETTING_NATIVE
}
