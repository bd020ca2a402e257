package com.tg.app.activity.device.add;

import com.tg.app.util.LogUtils;

/**
 * Reports what the user does on the add screens: a click by the view's name, and how long a step
 * took, as events of the screen.
 */
public class AddDeviceReportHelper {

    public static void onEventClickByName(String page, String name) {
        LogUtils.onEventClickByName(page, name);
    }

    public static void onEventLongTimeByName(String page, String name, long millis) {
        LogUtils.onEventClickByName(page, name + "_" + millis + "ms");
    }
}
