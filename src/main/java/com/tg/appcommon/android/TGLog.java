/*
 * Each level method checks isLoggable first, then formats the message, then chooses the output on
 * every call, so logging switches from logcat to the xlog files as soon as XLogProxy.processPrefix
 * becomes non-empty. The threshold and the debug switch are static volatile fields shared by all
 * threads. init reads a saved level from preferences, setLogLevel changes the level and saves it
 * back, and setDebug overrides the level entirely. Only a call that passes a non-null context to
 * init makes file output possible; flush does nothing until then.
 */
package com.tg.appcommon.android;

import android.content.Context;
import android.util.Log;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.module.log.XLogProxy;

import java.util.Locale;

/**
 * The app's log. Messages may carry String.format arguments. Levels below the set level are
 * dropped; debug mode lets every level through. Once init has opened the xlog files (XLogProxy),
 * lines go there; before that, to logcat.
 */
public class TGLog {

    public static final String DEFAULT_TAG = "TGLog";
    public static final String PRE_LOG_LEVEL = "pre_tg_log_level";

    public static final int VERBOSE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    /**
     * The default threshold, DEBUG, drops only VERBOSE until init or setLogLevel replaces it.
     */
    private static volatile int logLevel = DEBUG;
    private static volatile boolean debug;

    public static void init(Context context) {
        if (context != null) {
            // The current level is the fallback, so when nothing is saved the level stays as it
            // was: DEBUG, unless setLogLevel ran earlier.
            logLevel = PreferenceUtil.getInt(context, PRE_LOG_LEVEL, logLevel);
            XLogProxy.init(context);
        }
    }

    private static boolean toFiles() {
        // This is read on every call, so the output moves to files without any other change once
        // the prefix is set.
        return !XLogProxy.processPrefix.isEmpty();
    }

    /** As init(context), then turns the debug output on or off. */
    public static void init(Context context, boolean debug) {
        init(context);
        setDebug(debug);
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setLogLevel(Context context, int level) {
        logLevel = level;
        if (context != null) {
            // Saved under PRE_LOG_LEVEL so that the next init restores the same threshold.
            PreferenceUtil.setInt(context, PRE_LOG_LEVEL, level);
        }
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static boolean isLoggable(int level) {
        // Example: with logLevel WARN (3) and debug off, i (2) is dropped and e (4) passes; with
        // debug on, every level passes.
        return debug || level >= logLevel;
    }

    public static String format(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        // With no arguments the message is not formatted, so the one-argument forms print a % sign
        // literally.
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            // Locale.US keeps number output the same on every device locale; for example, %.1f of
            // 2.5 gives 2.5 and never 2,5.
            return String.format(Locale.US, message, args);
        } catch (RuntimeException e) {
            // When the specifiers don't fit the arguments, for example %d given a String, the raw
            // message is logged instead of being lost.
            return message;
        }
    }

    public static void d(String message) {
        d(DEFAULT_TAG, message);
    }

    public static void d(String tag, String message, Object... args) {
        if (isLoggable(DEBUG)) {
            if (toFiles()) {
                XLogProxy.d(tag, format(message, args));
            } else {
                Log.d(tag, format(message, args));
            }
        }
    }

    public static void i(String message) {
        i(DEFAULT_TAG, message);
    }

    public static void i(String tag, String message, Object... args) {
        if (isLoggable(INFO)) {
            if (toFiles()) {
                XLogProxy.i(tag, format(message, args));
            } else {
                Log.i(tag, format(message, args));
            }
        }
    }

    public static void w(String message) {
        w(DEFAULT_TAG, message);
    }

    public static void w(String tag, String message, Object... args) {
        if (isLoggable(WARN)) {
            if (toFiles()) {
                XLogProxy.w(tag, format(message, args));
            } else {
                Log.w(tag, format(message, args));
            }
        }
    }

    public static void e(String message) {
        e(DEFAULT_TAG, message);
    }

    public static void e(String tag, Throwable throwable) {
        // The whole stack trace becomes the message. It is passed with no arguments, so any %
        // signs inside it are not treated as format specifiers.
        e(tag, android.util.Log.getStackTraceString(throwable));
    }

    public static void e(String tag, String message, Object... args) {
        if (isLoggable(ERROR)) {
            if (toFiles()) {
                XLogProxy.e(tag, format(message, args));
            } else {
                Log.e(tag, format(message, args));
            }
        }
    }

    /**
     * Logs where it was called from, under the log's own tag.
     */
    public static void trace() {
        trace("TGLog");
    }

    /**
     * Logs where it was called from, under the given tag.
     */
    public static void trace(String tag) {
        if (isLoggable(DEBUG)) {
            if (toFiles()) {
                // The xlog output takes only text, so the stack is rendered into the message. The
                // Throwable exists only to capture the caller's stack.
                XLogProxy.d(tag, "trace\n" + Log.getStackTraceString(new Throwable(tag)));
            } else {
                Log.d(tag, "trace", new Throwable(tag));
            }
        }
    }

    /**
     * A custom key/value statistics event; it goes to the log.
     */
    public static void matTrackCustomKVEvent(Context context, String eventId, String value) {
        // Logged at INFO under the tag TrackEvent; for example, eventId login with value ok gives
        // "login = ok". It is dropped when INFO is filtered out.
        i("TrackEvent", "%s = %s", eventId, value);
    }

    /**
     * Writes the buffered lines to the xlog files (isSync: before returning).
     */
    public static void flush(boolean isSync) {
        if (toFiles()) {
            // In logcat mode this call does nothing.
            XLogProxy.flush(isSync);
        }
    }
}
