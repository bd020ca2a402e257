// Stand-in for the Mars xlog logging library (native code), which no registry serves: lines go to android.util.Log.
package com.tencent.mars.xlog;

public class Log {
    /**
     * Each log method here takes only a tag and a message, while the Mars interface also passes
     * the source file, function, line and thread details.
     */
    public interface LogImp {
        void logV(String tag, String msg);
        void logD(String tag, String msg);
        void logI(String tag, String msg);
        void logW(String tag, String msg);
        void logE(String tag, String msg);
        void appenderOpen(int level, int mode, String cacheDir, String logDir, String prefix, int cacheDays);
        void appenderFlush(boolean isSync);
        void setConsoleLogOpen(boolean open);
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) { logImp = imp; }

    public static void setConsoleLogOpen(boolean open) {
        if (logImp != null) logImp.setConsoleLogOpen(open);
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String prefix, int cacheDays) {
        if (logImp != null) logImp.appenderOpen(level, mode, cacheDir, logDir, prefix, cacheDays);
    }

    public static void appenderFlushSync(boolean isSync) {
        if (logImp != null) logImp.appenderFlush(isSync);
    }

    public static void v(String tag, String msg) { if (logImp != null) logImp.logV(tag, msg); }

    public static void d(String tag, String msg) { if (logImp != null) logImp.logD(tag, msg); }

    public static void i(String tag, String msg) { if (logImp != null) logImp.logI(tag, msg); }

    public static void w(String tag, String msg) { if (logImp != null) logImp.logW(tag, msg); }

    public static void e(String tag, String msg) { if (logImp != null) logImp.logE(tag, msg); }
}
