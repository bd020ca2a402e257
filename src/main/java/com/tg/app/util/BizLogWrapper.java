package com.tg.app.util;

import com.tg.appcommon.android.TGLog;

import java.util.Map;

/**
 * Hands business events to the logging the app sets at start; logs them while none is set.
 */
public class BizLogWrapper {

    public interface BizLogger {
        void uploadEventEnd(String event, Map<String, String> params);
    }

    private static volatile BizLogger instance;

    public static void setInstance(BizLogger logger) {
        instance = logger;
    }

    public static void uploadEventEnd(String event, Map<String, String> params) {
        BizLogger logger = instance;
        if (logger != null) {
            logger.uploadEventEnd(event, params);
        } else {
            TGLog.i("BizLogWrapper", event + " " + params);
        }
    }
}
