/*
 * Wraps the vivo PushClient as a BasePusher. init initializes the client, register turns push on
 * and reports the registration id or the state code through the callback, and getDeviceId prefers
 * the client's current registration id.
 */
package com.tg.push;

import android.content.Context;
import android.text.TextUtils;

import com.tg.appcommon.android.TGLog;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class VivoPusher extends BasePusher {

    private static final String TAG = "MessagePush_PushManager#VivoPusher";

    @Override
    public String getDeviceId() {
        String regId = PushClient.getInstance(context).getRegId();
        // The registration id is stored in deviceId even when it is empty. The super value is
        // returned only when it is empty.
        deviceId = regId;
        return !TextUtils.isEmpty(regId) ? regId : super.getDeviceId();
    }

    @Override
    public void init(Context applicationContext) {
        super.init(applicationContext);
        PushClient.getInstance(applicationContext).initialize();
    }

    @Override
    public String getPushChannel() {
        return "vivo";
    }

    @Override
    public void register(Context applicationContext, final TGCommonCallback responseCallback) {
        PushClient.getInstance(applicationContext).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                TGLog.i(TAG, "[register] state = " + state);
                // State 0 is success. The registration id read afterwards becomes the success
                // response, and PushManager then checks its length.
                if (state == 0) {
                    String token = PushClient.getInstance(applicationContext).getRegId();
                    TGLog.i(TAG, "[register] token = " + token);
                    responseCallback.onSuccess(token);
                } else {
                    // A non-zero state is reported as a string error code and also recorded
                    // through setErrorMsg.
                    responseCallback.onFailed(String.valueOf(state), "Failed");
                    setErrorMsg(String.valueOf(state), "Failed");
                }
            }
        });
    }
}
