package com.brirolin.core.video;

/**
 * Receives the log lines of the native video library.
 */
public interface CoreNativeLogListener {
    void onLog(int level, String tag, String message);
}
