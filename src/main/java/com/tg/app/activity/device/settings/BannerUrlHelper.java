package com.tg.app.activity.device.settings;

import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.welveto.custom.config.ApiUrl;

/**
 * Pages of the call-setup guide that show how to allow banner and lock-screen notifications.
 */
public class BannerUrlHelper {

    private static String guideUrl(String section) {
        return CoreApiUrl.TG_STATIC + ApiUrl.APP_HELP_LOCK_NOTIFICATION_PERMISSION_SETTING_GUIDE + "#" + section;
    }

    public static String getBannerUrl() {
        return guideUrl("banner");
    }

    public static String getLockScreenUrl() {
        return guideUrl("lock-screen");
    }
}
