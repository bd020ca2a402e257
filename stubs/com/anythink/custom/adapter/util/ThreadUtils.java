// Stand-in for the thread helper of TopOn's custom-adapter kit, which no registry serves.
package com.anythink.custom.adapter.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    /** Runs the task on the main thread. */
    public static void runOnUIThreadByThreadPool(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
