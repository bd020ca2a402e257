// Stand-in for the alliance SSP ("YouTui") ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.alliance.ssp.ad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.alliance.ssp.ad.api.banner.SABannerAdLoadListener;
import com.alliance.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.alliance.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.alliance.ssp.ad.api.nativead.SANativeFeedAdLoadListener;
import com.alliance.ssp.ad.api.splash.SASplashAdLoadListener;

public class SAAllianceAdSdk {
    /** The code the SDK reports when it has no ad to give. */
    static final int NO_FILL = 20001;

    public interface SAAllianceAdManager {
        SAAllianceAd createSAAllianceAd(Activity activity);
    }

    public static void init(String appId, Context context, SAAllianceAdInitParams params) { }

    /**
     * This stub always returns the fixed string "0", where the real SDK reports its own version.
     */
    public static String getYouTuiADNSDKVersion() { return "0"; }

    public static SAAllianceAdManager getSAAllianceAdManager() {
        return activity -> new NoFillAd();
    }

    private static void noFill(java.util.function.BiConsumer<Integer, String> onError) {
        new Handler(Looper.getMainLooper()).post(() -> onError.accept(NO_FILL, "no fill"));
    }

    /** Answers every request with "no fill" and shows nothing. */
    static class NoFillAd implements SAAllianceAd {
        @Override public void loadSASplashAd(SAAllianceAdParams params, Object extra, int timeoutMs, SASplashAdLoadListener listener) { noFill(listener::onError); }
        @Override public void loadSAInterstitialAd(SAAllianceAdParams params, SAInterstitialAdLoadListener listener) { noFill(listener::onError); }
        @Override public void loadSABannerAd(SAAllianceAdParams params, Object extra, SABannerAdLoadListener listener) { noFill(listener::onError); }
        @Override public void loadSANativeFeedAd(SAAllianceAdParams params, SANativeFeedAdLoadListener listener) { noFill(listener::onError); }
        @Override public void loadSAExpressFeedAd(SAAllianceAdParams params, Object extra, SAExpressFeedAdLoadListener listener) { noFill(listener::onError); }
        @Override public void showSplash(ViewGroup container) { }
        @Override public void showInterstitial(Activity activity) { }
        @Override public void showBanner(ViewGroup container) { }
    }
}
