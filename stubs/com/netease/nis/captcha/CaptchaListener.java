// Stand-in for the NetEase Yidun captcha SDK, which no registry serves. It refuses: validation always ends in an error.
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onReady();
    void onValidate(String result, String validate, String message);
    void onError(int code, String message);
    void onClose(Captcha.CloseType closeType);
}
