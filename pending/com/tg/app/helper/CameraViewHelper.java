package com.tg.app.helper;

import android.content.Context;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.data.bean.DeviceItem;

/**
 * Small decisions of the camera screen: the two-way talk switch (a developer setting) and the
 * playback layout of multi-lens devices whose playback shows the lenses one above the other.
 */
public class CameraViewHelper {

    public static final String KEY_TALKBACK_2W = "camera_view_talkback_2w";

    public static boolean isTalkback2W(Context context) {
        return PreferenceUtil.getBoolean(context, KEY_TALKBACK_2W, false);
    }

    public static void talkback2WSave(Context context, boolean enable) {
        PreferenceUtil.setBoolean(context, KEY_TALKBACK_2W, enable);
    }

    /**
     * Multi-lens devices whose recordings hold every lens (playbackEx) play them back stacked.
     */
    public static boolean supportMultiChannelsPlaybackVertical(DeviceFeature deviceFeature, DeviceItem deviceItem, Context context) {
        return deviceFeature != null && deviceFeature.playbackEx && DeviceHelper.supportMultiChannels(deviceFeature, deviceItem);
    }

    /**
     * Height of the player during playback: one 16:9 picture of the screen width, or two stacked.
     */
    public static int getPlaybackHeight(DeviceFeature deviceFeature, DeviceItem deviceItem, Context context) {
        int single = context.getResources().getDisplayMetrics().widthPixels * 9 / 16;
        return supportMultiChannelsPlaybackVertical(deviceFeature, deviceItem, context) ? single * 2 : single;
    }
}
