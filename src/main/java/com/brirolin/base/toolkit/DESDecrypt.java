/*
 * Encrypts and decrypts UTF-8 strings with DES and carries the cipher text as Base64 without line
 * breaks, so it stays on one line. Each call rebuilds the key from the stored string, so setDesKey
 * must come before encrypt or decrypt, and a null key fails when the key is built.
 */
package com.brirolin.base.toolkit;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with the key the caller sets; cipher text is Base64.
 */
public class DESDecrypt {

    public static final String ALGORITHM = "DES";
    public static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private String desKey;

    public void setDesKey(String desKey) {
        this.desKey = desKey;
    }

    private SecretKey secretKey() throws Exception {
        // DESKeySpec uses the first 8 bytes of the key and throws InvalidKeyException when fewer
        // than 8 are given.
        DESKeySpec spec = new DESKeySpec(desKey.getBytes(StandardCharsets.UTF_8));
        return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec);
    }

    public String encrypt(String message) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey());
        byte[] encrypted = cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public String decrypt(String message) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey());
        byte[] decrypted = cipher.doFinal(Base64.decode(message, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
