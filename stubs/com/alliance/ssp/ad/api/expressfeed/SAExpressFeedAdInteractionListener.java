// Stand-in for the alliance SSP ("YouTui") ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.alliance.ssp.ad.api.expressfeed;

import android.view.View;

public interface SAExpressFeedAdInteractionListener {
    void onAdShow();
    void onAdClick();
    void onAdClose();
    void onRenderSuccess(View view);
    void onRenderFail(int code, String msg);
}
