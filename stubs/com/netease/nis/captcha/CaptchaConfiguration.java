// Stand-in for the NetEase Yidun captcha SDK, which no registry serves. It refuses: validation always ends in an error.
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {
    public enum ModeType { MODE_CAPTCHA, MODE_INTELLIGENT_NO_SENSE }

    public enum LangType {
        LANG_ZH_CN, LANG_ZH_TW, LANG_EN, LANG_JA, LANG_KO, LANG_DE, LANG_FR, LANG_ES, LANG_IT,
        LANG_PT, LANG_RU, LANG_TH, LANG_VI, LANG_AR, LANG_ID, LANG_MS, LANG_TR, LANG_PL, LANG_NL
    }

    final ModeType mode;
    final String captchaId;
    final LangType langType;
    final CaptchaListener listener;

    CaptchaConfiguration(Builder builder) {
        mode = builder.mode;
        captchaId = builder.captchaId;
        langType = builder.langType;
        listener = builder.listener;
    }

    public static class Builder {
        private ModeType mode;
        private String captchaId;
        private LangType langType;
        private CaptchaListener listener;

        public Builder mode(ModeType mode) { this.mode = mode; return this; }
        public Builder captchaId(String captchaId) { this.captchaId = captchaId; return this; }
        public Builder languageType(LangType langType) { this.langType = langType; return this; }
        public Builder listener(CaptchaListener listener) { this.listener = listener; return this; }
        public CaptchaConfiguration build(Context context) { return new CaptchaConfiguration(this); }
    }
}
