// Stand-in for the BeiZi ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BeiZis {
    /** The code the SDK reports when it has no ad to give. */
    static final int NO_FILL = 3;

    private static BeiZiCustomController controller;

    public static void init(Context context, String appId, BeiZiCustomController customController) {
        controller = customController;
    }

    public static String getSdkVersion() {
        return "0";
    }

    static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
