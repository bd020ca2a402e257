package com.tg.app.util;

import java.util.Map;

/**
 * Hands business events (e.g. the end of a video session and its figures) to the logger the
 * core SDK installs at start-up; without one they are dropped.
 */
public class BizLogWrapper {

    public interface BizLogger {
        void uploadEventEnd(String event, Map<String, String> params);
    }

    private static BizLogger instance;

    public static void setInstance(BizLogger logger) {
        instance = logger;
    }

    public static void uploadEventEnd(String event, Map<String, String> params) {
        BizLogger logger = instance;
        if (logger != null) {
            logger.uploadEventEnd(event, params);
        }
    }
}
