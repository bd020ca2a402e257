package com.tg.data.http.entity;

/**
 * The answer to a code request.
 */
public class VerifyCodeBean {
    public boolean captcha;
    public boolean exist;

    public boolean isCaptcha() {
        return captcha;
    }

    public void setCaptcha(boolean captcha) {
        this.captcha = captcha;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

}
