// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.NoFill;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean loading;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) { this.listener = listener; }

    /** Asks for an interstitial: the answer is always "no fill". */
    public void load() {
        loading = true;
        NoFill.post(() -> {
            loading = false;
            if (listener != null) listener.onInterstitialAdLoadFail(NoFill.error());
        });
    }

    public boolean isAdReady() { return false; }

    public ATAdStatusInfo checkAdStatus() { return new ATAdStatusInfo(loading, false); }

    public void show(Activity activity) { }
}
