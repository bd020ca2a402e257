package com.tg.app.helper;

import android.content.Context;

import com.brirolin.base.toolkit.PreferenceUtil;

/**
 * Remembers per device which lens of a multi-lens camera the user last chose (-1 when none).
 */
public class MultiPlayerHelper {
    private static final String PRE_CHANNEL = "multi_player_channel_";

    public static void writeChannel(Context context, String uuid, int channel) {
        PreferenceUtil.setInt(context, PRE_CHANNEL + uuid, channel);
    }

    public static int readChannel(Context context, String uuid) {
        return PreferenceUtil.getInt(context, PRE_CHANNEL + uuid, -1);
    }
}
