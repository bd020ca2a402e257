/*
 * Device state codes, where online and open share the value 1.
 */
package com.welveto.custom.constant;

public class DeviceStateConstants {

    public static final int DEVICE_ONLINE = 1;

    public static final int DEVICE_OFF = 0;

    public static final int DEVICE_OPEN = 1;
}
