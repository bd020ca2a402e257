// Stand-in for the NetEase Yidun captcha SDK, which no registry serves. It refuses: validation always ends in an error.
package com.netease.nis.captcha;

import android.os.Handler;
import android.os.Looper;

public class Captcha {
    public enum CloseType { USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE }

    /** The error code for a captcha that cannot be shown (no captcha service here). */
    public static final int NO_SERVICE = 501;

    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration configuration;

    public static Captcha getInstance() { return INSTANCE; }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    /** Refuses: the listener hears an error, never a passed validation. */
    public void validate() {
        CaptchaListener listener = configuration == null ? null : configuration.listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_SERVICE, "captcha service unavailable"));
        }
    }
}
