/*
 * Singleton wrapper around DESDecrypt that sets a key at construction, lets setDesKey replace it,
 * and turns any failure in encrypt or decrypt into an empty string.
 */
package com.tg.appcommon.android;

import android.text.TextUtils;

import com.brirolin.base.toolkit.DESDecrypt;

public class TGDESDecrypt {

    public final DESDecrypt desDecrypt = new DESDecrypt();

    public static class InstanceHolder {
        public static final TGDESDecrypt INSTANCE = new TGDESDecrypt();

        public static TGDESDecrypt getInstance() {
            return INSTANCE;
        }
    }

    public static TGDESDecrypt getInstance() {
        return InstanceHolder.getInstance();
    }

    private TGDESDecrypt() {
        desDecrypt.setDesKey("YOUR_DES_KEY");
    }

    public String decrypt(String message) {
        String content = "";
        try {
            // Decrypted text is trimmed of surrounding whitespace; on an exception the empty
            // default is returned.
            content = desDecrypt.decrypt(message).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public String encrypt(String message) {
        String content = "";
        try {
            content = desDecrypt.encrypt(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public void setDesKey(String baseDesKey) {
        // Null or empty keys are ignored, leaving the previous key in place.
        if (!TextUtils.isEmpty(baseDesKey)) {
            this.desDecrypt.setDesKey(baseDesKey);
        }
    }
}
