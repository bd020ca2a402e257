// Stand-in for the Leyou fusion ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.leyou.fusionsdk.api;

import android.view.View;

public interface NativeExpressAd {
    View getAdView();
    void setAdInteractionListener(AdInteractionListener listener);
    void destroy();

    interface AdInteractionListener {
        void onAdShow();
        void onAdClicked();
        void onAdClose();
    }
}
