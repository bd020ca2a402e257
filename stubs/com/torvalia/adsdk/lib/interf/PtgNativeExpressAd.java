// Stand-in for the Ptg ad SDK (com.torvalia.adsdk), which no registry serves. It loads no ad: every request reports no fill.
package com.torvalia.adsdk.lib.interf;

import android.view.View;

import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.ExtraInfo;

public interface PtgNativeExpressAd extends PtgAd {
    void setExpressInteractionListener(AdInteractionListener listener);
    View getExpressAdView();
    ExtraInfo getExtraInfo();
    void render();
    void render(View view);

    interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdDismiss();
        void onRenderFail(AdError error);
        void onRenderSuccess(View view);
    }
}
