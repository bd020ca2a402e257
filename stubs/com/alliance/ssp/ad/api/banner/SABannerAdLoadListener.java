// Stand-in for the alliance SSP ("YouTui") ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.alliance.ssp.ad.api.banner;

import android.view.View;

public interface SABannerAdLoadListener {
    void onBannerAdLoad(SABannerAd ad, View view);
    void onResourceLoad();
    void onError(int code, String msg);
}
