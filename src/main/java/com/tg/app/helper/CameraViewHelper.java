package com.tg.app.helper;

import android.content.Context;

import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.data.bean.DeviceItem;

/**
 * Player-layout rules of the camera screen: whether a multi-lens device plays back with its
 * pictures stacked in portrait, the playback area height that follows from it, and the two-way
 * talkback switch of the developer tools.
 */
public class CameraViewHelper {
    private static final String PRE_TALKBACK_2W = "com.tg.app.SP_PRE_TALKBACK_2W";

    public static boolean isTalkback2W(Context context) {
        return PreferenceUtil.getBoolean(context, PRE_TALKBACK_2W);
    }

    public static void talkback2WSave(Context context, boolean enable) {
        PreferenceUtil.setBoolean(context, PRE_TALKBACK_2W, enable);
    }

    /**
     * Two-lens devices (and three- and four-lens ones) play back with their pictures stacked.
     */
    public static boolean supportMultiChannelsPlaybackVertical(DeviceFeature deviceFeature, DeviceItem deviceItem, Context context) {
        return DeviceHelper.supportMultiChannels(deviceFeature, deviceItem)
                || DeviceHelper.supportThreeWayChannels(deviceFeature, deviceItem)
                || DeviceHelper.supportFourWayChannels(deviceFeature, deviceItem);
    }

    /**
     * One 16:9 picture of the screen width, or two of them stacked for vertical multi-lens
     * playback.
     */
    public static int getPlaybackHeight(DeviceFeature deviceFeature, DeviceItem deviceItem, Context context) {
        int height = AppUtil.getScreenWidth(context) * 9 / 16;
        if (supportMultiChannelsPlaybackVertical(deviceFeature, deviceItem, context)) {
            height *= 2;
        }
        return height;
    }
}
