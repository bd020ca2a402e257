// Stand-in for the iFlytek MSC speech SDK, which no registry serves. It has no engine: initialisation and synthesis fail with an error code.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {
    void onSpeakBegin();
    void onBufferProgress(int percent, int beginPos, int endPos, String info);
    void onSpeakPaused();
    void onSpeakResumed();
    void onSpeakProgress(int percent, int beginPos, int endPos);
    void onCompleted(SpeechError error);
    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
