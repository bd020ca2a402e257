// Stand-in for the Bugly Pro crash-report SDK, which no registry serves. It reports nothing.
package com.tencent.bugly.library;

import com.tencent.feedback.eup.CrashHandleListener;

public class BuglyBuilder {
    public final String appId;
    public final String appKey;
    public int logLevel = BuglyLogLevel.LEVEL_INFO;
    public boolean debugMode;
    CrashHandleListener crashHandleListener;

    public BuglyBuilder(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setCrashHandleListener(CrashHandleListener listener) {
        crashHandleListener = listener;
    }
}
