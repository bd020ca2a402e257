// Stand-in for the Ptg ad SDK (com.torvalia.adsdk), which no registry serves. It loads no ad: every request reports no fill.
package com.torvalia.adsdk.lib;

import android.content.Context;

import com.torvalia.adsdk.lib.interf.PtgCustomController;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

public class PtgAdSdk {
    public static PtgCustomController tempPtgCustomController;

    private static PtgSDKConfig config = new PtgSDKConfig.Builder().build();
    private static final PtgAdNative adNative = new PtgAdNative();

    public static void setPtgCustomController(PtgCustomController controller) {
        tempPtgCustomController = controller;
    }

    public static void init(Context context, PtgSDKConfig sdkConfig) {
        config = sdkConfig;
    }

    public static PtgSDKConfig getConfig() { return config; }

    public static PtgAdNative get() { return adNative; }
}
