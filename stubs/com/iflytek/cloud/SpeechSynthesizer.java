// Stand-in for the iFlytek MSC speech SDK, which no registry serves. It has no engine: initialisation and synthesis fail with an error code.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Map<String, String> parameters = new HashMap<>();

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ErrorCode.ERROR_ENGINE_INIT_FAIL));
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) parameters.remove(key); else parameters.put(key, value);
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) { return ErrorCode.ERROR_ENGINE_INIT_FAIL; }

    public int synthesizeToUri(String text, String uri, SynthesizerListener listener) { return ErrorCode.ERROR_ENGINE_INIT_FAIL; }

    public void stopSpeaking() { }

    public boolean destroy() { return true; }
}
