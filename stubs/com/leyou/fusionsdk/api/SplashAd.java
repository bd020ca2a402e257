// Stand-in for the Leyou fusion ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.leyou.fusionsdk.api;

import android.view.ViewGroup;

public interface SplashAd {
    boolean isValid();
    double getEcpm();
    void setAdInteractionListener(AdInteractionListener listener);
    void showAd(ViewGroup container);

    interface AdInteractionListener {
        void onAdExposure();
        void onAdShow();
        void onAdClicked();
        void onAdClose();
    }
}
