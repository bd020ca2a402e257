/*
 * Int codes that tell device-list item kinds apart; each value is distinct, and they run from 1 to
 * 9.
 */
package com.welveto.custom.constant;

public class DeviceItemTypeConstants {

    public static final int DEVICE_ITEM_TYPE = 1;
    public static final int ADD_ITEM_TYPE = 2;

    /**
     * The codes jump from 2 to 4 here, so 3 matches none of these constants.
     */
    public static final int DEVICE_ITEM_TYPE_LOCKBELL = 4;
    public static final int DEVICE_ITEM_TYPE_LPLOCKBELL = 5;
    public static final int DEVICE_ITEM_BATTERY_TYPE = 6;

    public static final int DEVICE_ITEM_PASSIVE_TYPE = 7;

    public static final int DEVICE_ITEM_VERTICAL_SCREEN = 8;

    public static final int DEVICE_ITEM_VERTICAL_AD = 9;

}
