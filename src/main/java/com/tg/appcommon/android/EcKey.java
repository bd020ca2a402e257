/*
 * Derives HMAC-SHA1 values and a DES-encrypted key string. calcH1 signs the password with a key
 * made from id plus keyA. calcH2 signs that Base64 result under the key passed to it.
 * calcUnlockReq chains the two, then signs the current UTC seconds, h2 and keyB with an HMAC keyed
 * by the time string. encKey pads the content to whole 8-byte blocks, XORs it with the time digits
 * and encrypts it with DES-CBC under the last eight characters of key.
 */
package com.tg.appcommon.android;

import com.brirolin.base.toolkit.DateUtil;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EcKey {
    public static final String TAG = "EcKey";
    public static final byte[] IV = {1, 2, 3, 4, 5, 6, 7, 8};
    public static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * The HMAC key is id followed directly by keyA in UTF-8; for example, id "123" and keyA "ab"
     * give "123ab". The password is read in the platform default charset, and the 20-byte MAC
     * comes out as 28 Base64 characters.
     */
    public static String calcH1(String pwd, String id, String keyA) throws NoSuchAlgorithmException, InvalidKeyException {
        String key = id + keyA;
        SecretKey secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_SHA1);
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(secretKey);
        return new String(Base64.getEncoder().encode(mac.doFinal(pwd.getBytes())));
    }

    public static String calcH2(String h1, String keyB) throws NoSuchAlgorithmException, InvalidKeyException {
        SecretKey secretKey = new SecretKeySpec(keyB.getBytes(StandardCharsets.UTF_8), HMAC_SHA1);
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(secretKey);
        return new String(Base64.getEncoder().encode(mac.doFinal(h1.getBytes())));
    }

    public static String calcUnlockReq(String pwd, String id, String keyA, String keyB) throws NoSuchAlgorithmException, InvalidKeyException {
        String h1 = EcKey.calcH1(pwd, id, keyA);
        String h2 = EcKey.calcH2(h1, keyA);
        // Seconds since the epoch. This same string is both the HMAC key and the first input to
        // the MAC.
        long utcTime = new Date().getTime()/1000;
        String time = String.valueOf(utcTime);
        // A second clock read used only for logging, so it can differ slightly from utcTime.
        long curTimeMillis = System.currentTimeMillis();
        TGLog.d(String.valueOf(curTimeMillis / 1000));
        TGLog.d(TAG, "time = " + curTimeMillis + ", utcTime = " + utcTime+ DateUtil.getStrToTime(curTimeMillis));
        SecretKey secretKey = new SecretKeySpec(time.getBytes(), HMAC_SHA1);
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(secretKey);
        // The inputs must go in this order: time, then h2, then keyB, joined with no separators,
        // each in the platform default charset.
        mac.update(time.getBytes());
        mac.update(h2.getBytes());
        mac.update(keyB.getBytes());
        // The result has the form seconds,keyB,Base64 MAC. A comma inside keyB would make the
        // three fields ambiguous.
        return time + "," + keyB + "," + new String(Base64.getEncoder().encode(mac.doFinal()));
    }

    /**
     * @param key     密钥，取最后8位作为DES密钥
     * @param content 待加密内容
     * @return 当前UTC秒数 + 空格 + 加密结果的Base64
     */
    public static String encKey(String key, String content) {
        // Throws StringIndexOutOfBoundsException when key is shorter than 8 characters.
        String keyB = key.substring(key.length() - 8);
        byte[] clearBytes = content.getBytes(StandardCharsets.UTF_8);
        // Rounds the byte length up to a multiple of 8: 13 bytes become (13+7)/8*8 = 16, and 16
        // stays 16.
        int contentLen = (clearBytes.length + 7) / 8 * 8;
        byte[] cacheBytes = new byte[contentLen];
        int i = 0;
        for (byte clearByte : clearBytes) {
            cacheBytes[i] = clearByte;
            i++;
        }
        long utcTime = new Date().getTime() / 1000;
        String time = String.valueOf(utcTime);
        System.out.println("utc time: " + time);
        // Each padding byte is the ASCII digit of the pad count; 13 bytes need 3, so bytes 13 to
        // 15 become '3'. A length already divisible by 8, including empty content, gets no
        // padding.
        for (; i < contentLen; i++) {
            cacheBytes[i] = (byte) ('0' + (contentLen - clearBytes.length));
        }
        int j = 0;
        // XORs every byte, padding included, with the time characters taken in a repeating cycle.
        // With a 10-digit time, byte 12 uses time.charAt(2).
        for (; j < contentLen; j++) {
            cacheBytes[j] ^= time.charAt(j % time.length());
        }
        System.out.println(cacheBytes);
        try {
            // NoPadding fits here because the buffer was already filled out to whole 8-byte blocks
            // above.
            Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
            Key secretKey = new SecretKeySpec(keyB.getBytes(), "DES");
            IvParameterSpec iv = new IvParameterSpec(IV);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            byte[] r = cipher.doFinal(cacheBytes);
            // Returns the seconds, a space, then the Base64 ciphertext. Any failure is printed,
            // and the method returns null instead.
            return time + " " + new String(Base64.getEncoder().encode(r));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prints encKey output and the H1, H2 and unlock-request values for fixed sample inputs.
     */
    public static void main(String[] args) {
        String pub = "",
                key = "",
                pwd = "12345678",
                id = "123",
                keyA = "",
                keyB = "";

        String kc = EcKey.encKey(pub, key);
        System.out.println(kc);

        System.out.println("==========================");

        System.out.println("password: " + pwd);
        System.out.println("userid: " + id);
        System.out.println("");
        System.out.println("");
        System.out.println("==========================");
        try {
            String h1 = EcKey.calcH1(pwd, id, keyA);
            String h2 = EcKey.calcH2(h1, keyB);
            String signature = EcKey.calcUnlockReq(pwd, id, keyA, keyB);
            System.out.println("" + h1);
            System.out.println("" + h2);
            System.out.println("signature: " + signature);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
