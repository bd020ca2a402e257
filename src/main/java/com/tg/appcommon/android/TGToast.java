/*
 * Every public method ends in show, which drops the call when the context is null or the text is
 * empty. show then switches to the application context when there is one, so the queued toast
 * holds no reference to the calling screen. The Toast itself is built and shown on the UI thread
 * through TGThreadPool, which is why any thread can call these methods.
 */
package com.tg.appcommon.android;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.TGThreadPool;

/**
 * Toasts from any thread; an empty text shows nothing.
 */
public class TGToast {

    /**
     * Uses the global application context; nothing is shown if that context is not available yet.
     */
    public static void showToast(int resId) {
        Context context = GlobalApplicationContext.application();
        if (context != null) {
            showToast(context.getString(resId));
        }
    }

    public static void showToast(String text) {
        show(GlobalApplicationContext.application(), text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The lambda captures only appContext, text and duration, so the calling thread does not
        // wait for the toast.
        TGThreadPool.executeOnUiThread(() -> Toast.makeText(appContext, text, duration).show());
    }
}
