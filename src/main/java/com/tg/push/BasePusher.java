package com.tg.push;

import android.content.Context;
import android.text.TextUtils;

import com.tg.appcommon.android.TGLog;

/**
 * Common state of the push channels: the context it was started with, the push id it got and the
 * last registration error.
 */
public abstract class BasePusher implements PushManagerService {
    private static final String TAG = "MessagePush_PushManager#BasePusher";

    protected Context context;
    protected String deviceId = "";
    protected String errorCode = "";
    protected String errorMsg = "";

    public void init(Context applicationContext) {
        context = applicationContext;
        TGLog.i(TAG, "[init] " + getPushChannel());
    }

    @Override
    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public void setErrorMsg(String code, String message) {
        errorCode = code;
        errorMsg = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * For the channels whose push service is not on this phone: the registration fails with the
     * channel named in the message.
     */
    protected void registerUnavailable(TGCommonCallback responseCallback) {
        String message = getPushChannel() + " push service unavailable";
        setErrorMsg("-1", message);
        TGLog.i(TAG, "[register] " + message);
        if (responseCallback != null) {
            responseCallback.onFailed("-1", message);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{channel=" + getPushChannel()
                + (TextUtils.isEmpty(deviceId) ? "" : ", id=" + deviceId) + "}";
    }
}
