package com.tg.app.helper;

import android.content.Context;

import com.brirolin.base.toolkit.PreferenceUtil;

/**
 * Remembers, per device, which lens of a multi-lens camera the user last chose to watch.
 */
public class MultiPlayerHelper {

    public static final String KEY_PREFIX = "multi_player_channel_";

    /**
     * The saved channel, or -1 when none was saved.
     */
    public static int readChannel(Context context, String uuid) {
        return PreferenceUtil.getInt(context, KEY_PREFIX + uuid, -1);
    }

    public static void writeChannel(Context context, String uuid, int channel) {
        PreferenceUtil.setInt(context, KEY_PREFIX + uuid, channel);
    }
}
