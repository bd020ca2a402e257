// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATEventInterface;
import com.anythink.core.api.NoFill;

import java.util.Map;

public class ATSplashAd {
    private final String placementId;
    private final int timeoutMs;
    private ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeoutMs) {
        this.placementId = placementId;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
    }

    public void setAdListener(ATSplashAdListener listener) { this.listener = listener; }

    public void setAdDownloadListener(ATEventInterface listener) { }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) { }

    public void setLocalExtra(Map<String, Object> localExtra) { }

    /** Asks for a splash ad: the answer is always "no fill". */
    public void loadAd() {
        NoFill.post(() -> {
            if (listener != null) listener.onNoAdError(NoFill.error());
        });
    }

    public boolean isAdReady() { return false; }

    public void show(Activity activity, ViewGroup container) { }
}
