// Stand-in for the Leyou fusion ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.leyou.fusionsdk.api;

import android.content.Context;

public class AdSdk {
    private static final AdSdk INSTANCE = new AdSdk();

    public static AdSdk getAdManager() { return INSTANCE; }

    public FusionAdNative createAdNative(Context context) { return new FusionAdNative(); }
}
