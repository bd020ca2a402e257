package com.tg.appcommon.android;

import android.os.Handler;
import android.os.Looper;

public class FixAndroidMemoryLeakUtils {

    /**
     * Each time the looper goes idle, sends it an empty message a second later (sent at once,
     * the looper would never rest), so the last message a
     * thread handled (and what it references, e.g. a dialog's listener) is not kept alive
     * by a stack-local variable of the loop.
     */
    public static void flushStackLocalLeaks(Looper looper) {
        Handler handler = new Handler(looper);
        handler.post(() -> Looper.myQueue().addIdleHandler(() -> {
            handler.sendMessageDelayed(handler.obtainMessage(), 1000);
            return true;
        }));
    }
}
