package com.tg.app.service;

import android.content.Context;

import com.iflytek.cloud.SpeechUtility;

/**
 * Sets up the speech (TTS) SDK with the app id before a synthesizer is created.
 */
public class SpeechHelper {
    public static void createUtility(Context context, String appId) {
        if (SpeechUtility.getUtility() == null) {
            SpeechUtility.createUtility(context, "appid=" + appId);
        }
    }
}
