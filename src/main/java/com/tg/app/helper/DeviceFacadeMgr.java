package com.tg.app.helper;

import com.brirolin.core.device.facade.DeviceFacade;
import com.tg.data.bean.DeviceItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one DeviceFacade per device uuid, so the live screens of one device share its connection.
 */
public class DeviceFacadeMgr {
    private static final DeviceFacadeMgr INSTANCE = new DeviceFacadeMgr();
    private final Map<String, DeviceFacade> facades = new HashMap<>();

    public static DeviceFacadeMgr getInstance() {
        return INSTANCE;
    }

    public synchronized DeviceFacade getDeviceFacade(DeviceItem deviceItem) {
        DeviceFacade facade = facades.get(deviceItem.uuid);
        if (facade == null) {
            facade = new DeviceFacade(deviceItem.uuid);
            facades.put(deviceItem.uuid, facade);
        }
        return facade;
    }
}
