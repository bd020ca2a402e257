// Stand-in for the Mars xlog logging library (native code), which no registry serves: lines go to android.util.Log.
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {
    @Override public void logV(String tag, String msg) { android.util.Log.v(tag, msg); }
    @Override public void logD(String tag, String msg) { android.util.Log.d(tag, msg); }
    @Override public void logI(String tag, String msg) { android.util.Log.i(tag, msg); }
    @Override public void logW(String tag, String msg) { android.util.Log.w(tag, msg); }
    @Override public void logE(String tag, String msg) { android.util.Log.e(tag, msg); }
    @Override public void appenderOpen(int level, int mode, String cacheDir, String logDir, String prefix, int cacheDays) { }
    @Override public void appenderFlush(boolean isSync) { }
    @Override public void setConsoleLogOpen(boolean open) { }
}
