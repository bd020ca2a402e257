package com.tg.push;

import android.content.Context;

/**
 * The Honor push channel. Its SDK is not part of this build, so the channel registers nothing
 * and reports the failure.
 */
public class HonorPusher extends BasePusher {

    @Override
    public String getPushChannel() {
        return "honor";
    }

    @Override
    public void register(Context applicationContext, TGCommonCallback responseCallback) {
        registerUnavailable(responseCallback);
    }
}
