/*
 * Passes debug messages with their tag straight on to TGLog.d.
 */
package com.tg.appcommon.android;

public class AbLogUtil {

    public static void d(String tag, String message) {
        TGLog.d(tag, message);
    }
}
