/*
 * Shows short toast messages from any thread and keeps at most one on screen. On the main thread
 * it cancels the previous toast before showing the new one; on other threads it posts the call to
 * the main looper's handler.
 */
package com.brirolin.base.toolkit;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * <p> toasts 工具类
 */
public class Tips {
    public static Toast currentToast;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(String message) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (currentToast != null) {
                currentToast.cancel();
            }
            currentToast = Toast.makeText(GlobalApplicationContext.application(), message, Toast.LENGTH_SHORT);
            currentToast.show();
        } else {
            // Posting re-enters show on the main thread, where the looper check now passes.
            mainHandler.post(() -> showOnMainThread(message));
        }
    }

    public static void show(int msg) {
        show(GlobalApplicationContext.application().getString(msg));
    }

    public static void showOnMainThread(String message) {
        show(message);
    }
}
