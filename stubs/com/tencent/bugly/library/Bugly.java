// Stand-in for the Bugly Pro crash-report SDK, which no registry serves. It reports nothing.
package com.tencent.bugly.library;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Bugly {
    private static final Map<String, String> userData = new HashMap<>();

    public static void init(Context context, BuglyBuilder builder) { }

    public static synchronized void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }
}
