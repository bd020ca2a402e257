// Stand-in for the alliance SSP ("YouTui") ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.alliance.ssp.ad.api.interstitial;

public interface SAInterstitialAdInteractionListener {
    void onAdShow();
    void onAdClick();
    void onAdDismiss();
    void onSkippedVideo();
    void onAdError(int code, String msg);
}
