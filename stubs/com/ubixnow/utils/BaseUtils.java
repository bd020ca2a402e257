// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.utils;

import android.content.Context;

public class BaseUtils {
    private static Context context;

    public static void setContext(Context appContext) { context = appContext; }

    public static Context getContext() { return context; }
}
