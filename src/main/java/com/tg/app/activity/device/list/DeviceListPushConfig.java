package com.tg.app.activity.device.list;

/**
 * Marks the screens that host the device list, the ones a tapped push notification is delivered
 * to.
 */
public interface DeviceListPushConfig {
}
