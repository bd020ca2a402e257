/*
 * Clears the private mLastSrvView field of InputMethodManager through reflection by setting it to
 * null on the context's service instance. The Field lookup is cached in a static and reused on
 * later calls. The static enabled flag turns the whole routine off when false.
 */
package com.tg.appcommon.android;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

/**
 * 清除 InputMethodManager 的 mLastSrvView 引用，避免内存泄漏
 */
public class FixMemLeak {

    public static boolean                  enabled          = true;
    public static Field                    lastSrvViewField = null;

    public static void fixLeak(Context context) {
        if (!enabled)
            return;

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;

        String[] arr = new String[] { "mLastSrvView" };
        for (String param : arr) {
            try {
                // getDeclaredField throws NoSuchFieldException when the field is absent on this
                // class. The catch below only prints it and the cache stays null, so the lookup
                // runs again on every call.
                if (lastSrvViewField == null)
                    lastSrvViewField = imm.getClass().getDeclaredField(param);
                AccessibleObject field = lastSrvViewField;
                if (field == null)
                    enabled = false;
                if (field != null) {
                    field.setAccessible(true);
                    lastSrvViewField.set(imm, null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
