// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.NoFill;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) { super(context); }

    public void setPlacementId(String placementId) { this.placementId = placementId; }

    public void setBannerAdListener(ATBannerListener listener) { this.listener = listener; }

    /** Asks for a banner: the answer is always "no fill". */
    public void loadAd() {
        NoFill.post(() -> {
            if (listener != null) listener.onBannerFailed(NoFill.error());
        });
    }

    public void destroy() { listener = null; }
}
