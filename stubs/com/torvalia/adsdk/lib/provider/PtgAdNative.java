// Stand-in for the Ptg ad SDK (com.torvalia.adsdk), which no registry serves. It loads no ad: every request reports no fill.
package com.torvalia.adsdk.lib.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;

/** The ad loader: every request is answered on the main thread with "no fill". */
public class PtgAdNative {
    public interface SplashAdListener {
        void onError(AdError error);
        void onSplashAdLoad(PtgSplashAd ad);
        void onTimeout();
    }

    public interface NativeExpressAdListener {
        void onError(AdError error);
        void onNativeExpressAdLoad(PtgNativeExpressAd ad);
    }

    public interface InteractionExpressAdListener {
        void onError(AdError error);
        void onInteractionAdLoad(PtgInteractionAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(AdError error);
        void onRewardVideoAdLoad(PtgRewardVideoAd ad);
    }

    /**
     * The answer comes on a later turn of the main looper, even for a load called from the main
     * thread, and the context and slot are ignored; the load-success callbacks and onTimeout are
     * never called, unlike in the real SDK.
     */
    private static void noFill(java.util.function.Consumer<AdError> onError) {
        new Handler(Looper.getMainLooper()).post(() -> onError.accept(new AdError(AdError.NO_FILL, "no fill")));
    }

    public void loadSplashAd(Context context, AdSlot slot, SplashAdListener listener) { noFill(listener::onError); }

    public void loadNativeExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) { noFill(listener::onError); }

    public void loadBannerExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) { noFill(listener::onError); }

    public void loadInteractionExpressAd(Context context, AdSlot slot, InteractionExpressAdListener listener) { noFill(listener::onError); }

    public void loadRewardVideoAd(Context context, AdSlot slot, RewardVideoAdListener listener) { noFill(listener::onError); }
}
