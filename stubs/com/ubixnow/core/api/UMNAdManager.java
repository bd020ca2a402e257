// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.core.api;

import android.content.Context;

import com.ubixnow.utils.BaseUtils;

public class UMNAdManager {
    private static final UMNAdManager INSTANCE = new UMNAdManager();
    private UMNAdConfig config;

    public static UMNAdManager getInstance() { return INSTANCE; }

    public static String getSdkVersion() { return "0"; }

    public void init(Context context, UMNAdConfig config) {
        this.config = config;
        BaseUtils.setContext(context.getApplicationContext());
    }
}
