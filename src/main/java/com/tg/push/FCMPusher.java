package com.tg.push;

import android.content.Context;

/**
 * The Firebase (FCM) push channel. Its SDK is not part of this build, so the channel registers nothing
 * and reports the failure.
 */
public class FCMPusher extends BasePusher {

    @Override
    public String getPushChannel() {
        return "fcm";
    }

    @Override
    public void register(Context applicationContext, TGCommonCallback responseCallback) {
        registerUnavailable(responseCallback);
    }
}
