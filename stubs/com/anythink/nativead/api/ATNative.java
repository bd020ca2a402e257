// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.NoFill;

import java.util.Map;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private boolean loading;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) { }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) { }

    /** Asks for an ad: the answer is always "no fill". */
    public void makeAdRequest() {
        loading = true;
        NoFill.post(() -> {
            loading = false;
            if (listener != null) listener.onNativeAdLoadFail(NoFill.error());
        });
    }

    public ATAdStatusInfo checkAdStatus() { return new ATAdStatusInfo(loading, false); }

    public NativeAd getNativeAd() { return null; }
}
