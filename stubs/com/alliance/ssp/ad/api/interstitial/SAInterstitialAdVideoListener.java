// Stand-in for the alliance SSP ("YouTui") ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.alliance.ssp.ad.api.interstitial;

public interface SAInterstitialAdVideoListener {
    void onVideoLoad();
    void onVideoStartPlay();
    void onVideoPause();
    void onVideoComplete();
    void onVideoError(int code, String msg);
}
