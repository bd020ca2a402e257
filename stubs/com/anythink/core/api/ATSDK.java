// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    /** Personalised ads allowed. */
    public static final int PERSONALIZED = 0;

    private static final Map<String, ATCustomAdapterConfig> customAdapterConfigs = new HashMap<>();

    public static synchronized void addCustomAdapterConfig(String adapterClassName, ATCustomAdapterConfig config) {
        customAdapterConfigs.put(adapterClassName, config);
    }

    public static void init(Context context, String appId, String appKey) {
    }

    public static int getPersionalizedAdStatus() {
        return PERSONALIZED;
    }
}
