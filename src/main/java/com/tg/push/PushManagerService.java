package com.tg.push;

import android.content.Context;

/**
 * One push channel: registers the phone with its push service and tells the id it got.
 */
public interface PushManagerService {
    String getPushChannel();

    String getDeviceId();

    void register(Context applicationContext, TGCommonCallback responseCallback);
}
