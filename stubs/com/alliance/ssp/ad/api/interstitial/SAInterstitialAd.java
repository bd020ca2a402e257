// Stand-in for the alliance SSP ("YouTui") ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.alliance.ssp.ad.api.interstitial;

public interface SAInterstitialAd {
    String getECPM();
    void setInterstitialAdInteractionListener(SAInterstitialAdInteractionListener listener);
    void setInterstitialAdVideoListener(SAInterstitialAdVideoListener listener);
    void destroy();
}
