// Stand-in for the Ptg ad SDK (com.torvalia.adsdk), which no registry serves. It loads no ad: every request reports no fill.
package com.torvalia.adsdk.lib.interf;

import android.app.Activity;

public interface PtgInteractionAd extends PtgAd {
    void setAdInteractionListener(AdInteractionListener listener);
    void showInteractionAd(Activity activity);

    interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdDismiss();
        void onRenderError(int code, String msg);
    }
}
