/*
 * Static factories for the cloud services about a device: renaming, the password, service status
 * and alarm switches. Each returns an interface type, so callers never name an implementation
 * class.
 */
package com.brirolin.module.device.info;

import com.brirolin.module.device.info.name.DeviceNameModifyService;
import com.brirolin.module.device.info.name.DeviceNameModifyServiceImpl;
import com.brirolin.module.device.info.pwd.DevicePasswordQueryService;
import com.brirolin.module.device.info.pwd.DevicePasswordQueryServiceImpl;
import com.brirolin.module.device.info.services.DeviceServiceQueryService;
import com.brirolin.module.device.info.services.DeviceServiceQueryServiceImpl;
import com.brirolin.module.device.info.switcher.DeviceAlarmSwitcherQueryService;
import com.brirolin.module.device.info.switcher.DeviceAlarmSwitcherQueryServiceImpl;

/**
 * Hands out the cloud services about one device (rename, password, services, alarm switches).
 */
public class DeviceInfoServiceManager {

    /**
     * Each factory call constructs a new object, and nothing is cached or shared, so two callers
     * never receive the same instance.
     */
    public static DeviceNameModifyService createDeviceNameModifyService() {
        return new DeviceNameModifyServiceImpl();
    }

    public static DevicePasswordQueryService createDevicePasswordQueryService() {
        return new DevicePasswordQueryServiceImpl();
    }

    public static DeviceServiceQueryService createDeviceServiceQueryService() {
        return new DeviceServiceQueryServiceImpl();
    }

    public static DeviceAlarmSwitcherQueryService createDeviceAlarmSwitcherQueryService() {
        return new DeviceAlarmSwitcherQueryServiceImpl();
    }
}
