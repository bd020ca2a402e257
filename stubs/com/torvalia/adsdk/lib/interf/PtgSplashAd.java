// Stand-in for the Ptg ad SDK (com.torvalia.adsdk), which no registry serves. It loads no ad: every request reports no fill.
package com.torvalia.adsdk.lib.interf;

import android.view.ViewGroup;

import com.torvalia.adsdk.lib.model.AdError;

public interface PtgSplashAd extends PtgAd {
    void setSplashInteractionListener(AdInteractionListener listener);
    void showAd(ViewGroup container);

    interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdSkip();
        void onAdTimeOver();
        void onRenderError(AdError error);
    }
}
