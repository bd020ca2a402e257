// Stand-in for the log helper of TopOn's custom-adapter kit, which no registry serves.
package com.anythink.custom.adapter.util;

import android.util.Log;

public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
