// Stand-in for the alliance SSP ("YouTui") ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.alliance.ssp.ad.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.alliance.ssp.ad.api.banner.SABannerAdLoadListener;
import com.alliance.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.alliance.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.alliance.ssp.ad.api.nativead.SANativeFeedAdLoadListener;
import com.alliance.ssp.ad.api.splash.SASplashAdLoadListener;

public interface SAAllianceAd {
    void loadSASplashAd(SAAllianceAdParams params, Object extra, int timeoutMs, SASplashAdLoadListener listener);
    void loadSAInterstitialAd(SAAllianceAdParams params, SAInterstitialAdLoadListener listener);
    void loadSABannerAd(SAAllianceAdParams params, Object extra, SABannerAdLoadListener listener);
    void loadSANativeFeedAd(SAAllianceAdParams params, SANativeFeedAdLoadListener listener);
    void loadSAExpressFeedAd(SAAllianceAdParams params, Object extra, SAExpressFeedAdLoadListener listener);
    void showSplash(ViewGroup container);
    void showInterstitial(Activity activity);
    void showBanner(ViewGroup container);
}
