/*
 * Adapts the Ptg SDK's interstitial ads to the mediation framework's custom interstitial adapter.
 * startBiddingRequest initializes the SDK through PtgInitManager and then runs startLoad, which
 * reports a price to the bidding listener and parks the loaded ad in PtgInitManager.
 * loadCustomNetworkAd either takes a parked ad back out by its payload or, with no payload key,
 * initializes and loads directly. The loaded ad lives in mAdModel, which isAdReady tests, show
 * displays and destory releases. slotId is read from serverExtra at the start of each request and
 * reported as the placement id.
 */
package com.torvalia.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgAd;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.Map;

public class PtgInterstitialAdapter extends CustomInterstitialAdapter {
    private final String TAG = "PtgInterstitialAdapterTAG";
    private String slotId = "";
    /**
     * Null before a load succeeds and after destory, so it doubles as the readiness flag for
     * isAdReady.
     */
    private PtgInteractionAd mAdModel;

    @Override
    public void destory() {
        PtgLogUtils.d(TAG, "destory");
        if (mAdModel != null) {
            mAdModel.destroy();
            // Clearing the field makes isAdReady false and lets a later cached load store a fresh
            // ad.
            mAdModel = null;
        }
    }

    @Override
    public String getNetworkName() {
        PtgLogUtils.d(TAG, "getNetworkName");
        return PtgInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        PtgLogUtils.d(TAG, "getNetworkPlacementId");
        return slotId;
    }

    @Override
    public String getNetworkSDKVersion() {
        PtgLogUtils.d(TAG, "getNetworkSDKVersion");
        return PtgInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        PtgLogUtils.d(TAG, "isAdReady");
        return mAdModel != null;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        PtgLogUtils.d(TAG, "AdInteractionListener_loadCustomNetworkAd");
        // A missing key yields null, which TextUtils.isEmpty treats like an empty string, so both
        // cases end in the error below.
        slotId = (String) serverExtra.get("slot_id");
        if (TextUtils.isEmpty(slotId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "slot_id is empty!");
            }
            return;
        }

        // The presence of the payload key selects the cached path. The direct load below is only
        // reached when the key is absent, even if its value is empty.
        if (serverExtra.containsKey("payload")) {
            String payload = (String) serverExtra.get("payload");
            // An empty payload returns without calling the load listener.
            if (!TextUtils.isEmpty(payload)) {
                // Uses the payload as the key into the PtgInitManager store that startLoad fills
                // with putBidAdObject. A missing entry or an object of another type goes to the
                // error branch.
                Object adObject = PtgInitManager.getInstance().popBidAdObject(payload);
                if (adObject instanceof PtgInteractionAd) {
                    // An ad that is already held is kept and the popped one is not stored, yet
                    // cache-loaded is still reported.
                    if (mAdModel == null) {
                        mAdModel = (PtgInteractionAd) adObject;
                    }

                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", "PTG: Bidding Cache is empty.");
                    }
                }
            }
            return;
        }

        // Loading waits for initSDK's onFinish. No bidding listener is passed, so no bid is
        // reported and the ad is not parked.
        PtgInitManager.getInstance().initSDK(context, serverExtra, new PtgInitManager.InitCallback() {
            @Override
            public void onFinish() {
                startLoad(context, serverExtra, null);
            }
        });
    }

    @Override
    public void show(Activity activity) {
        PtgLogUtils.d(TAG, "show");
        // Without an activity or a loaded ad, nothing is shown and no callback fires.
        if (activity != null && mAdModel != null) {
            // The listener is set before showInteractionAd so that show, click and dismiss events
            // reach the impression listener.
            mAdModel.setAdInteractionListener(new PtgInteractionAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    PtgLogUtils.d(TAG, "AdInteractionListener_onAdClicked");
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClicked();
                    }
                }

                @Override
                public void onAdShow() {
                    PtgLogUtils.d(TAG, "AdInteractionListener_onAdShow");
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdShow();
                    }
                }

                @Override
                public void onAdDismiss() {
                    PtgLogUtils.d(TAG, "AdInteractionListener_onAdDismiss");
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClose();
                    }
                }

                @Override
                public void onRenderError(int code, String msg) {
                    PtgLogUtils.d(TAG, "AdInteractionListener_onRenderError");
                    if (mImpressListener != null) {
                        // The numeric code becomes a string. For example, code 3 with msg "x"
                        // gives "3" and "PTG: renderError.3 err: x".
                        mImpressListener.onInterstitialAdVideoError(code + "", "PTG: renderError."+ code +" err: "+ msg);
                    }
                }
            });
            PtgLogUtils.d(TAG, "showInteractionAd");
            mAdModel.showInteractionAd(activity);
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        PtgLogUtils.d(TAG, "startBiddingRequest");
        slotId = (String) serverExtra.get("slot_id");
        // Both listeners are told of the failure, and the method still returns true.
        if (TextUtils.isEmpty(slotId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "slot_id is empty!");
            }
            if (biddingListener != null) {
                biddingListener.onC2SBidResult(ATBiddingResult.fail("slot_id is empty!"));
            }
            return true;
        }

        PtgInitManager.getInstance().initSDK(context, serverExtra, new PtgInitManager.InitCallback() {
            @Override
            public void onFinish() {
                startLoad(context, serverExtra, biddingListener);
            }
        });
        // Returns true at once; the bid result arrives later from startLoad's callback.
        return true;
    }

    /**
     * Shared by both load paths, with biddingListener null on the direct path. It reads the
     * current slotId field, so that field must be set before the call.
     */
    public void startLoad(Context context, Map<String, Object> serverExtra, ATBiddingListener biddingListener) {
        PtgLogUtils.d(TAG, "startLoad");
        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(slotId)
                .build();

        // The context is cast to Activity, so callers must pass an Activity.
        PtgAdSdk.get().loadInteractionExpressAd((Activity) context, adSlot, new PtgAdNative.InteractionExpressAdListener() {
            @Override
            public void onInteractionAdLoad(PtgInteractionAd interactionAd) {
                PtgLogUtils.d(TAG, "InteractionExpressAdListener_onInteractionAdLoad");
                // Overwrites any earlier ad, unlike the cached path.
                mAdModel = interactionAd;
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }

                if (biddingListener != null) {
                    // The key is the ad title plus the current millisecond time, for example
                    // "Sale" at 1234 gives "Sale1234". It serves as both the store key and the bid
                    // token.
                    String sourceId = interactionAd.getAdvertData().getTitle() + System.currentTimeMillis();
                    PtgInitManager.getInstance().putBidAdObject(sourceId, interactionAd);
                    // The price is divided by 100 and reported in RMB, so 1250 becomes 12.5 and 0
                    // stays 0.0.
                    biddingListener.onC2SBidResult(ATBiddingResult.success(
                            interactionAd.getAdvertData().getPrice() == 0 ? 0.0 : interactionAd.getAdvertData().getPrice() / 100.0,
                            sourceId, null, ATAdConst.CURRENCY.RMB));
                }
            }

            @Override
            public void onError(AdError adError) {
                PtgLogUtils.d(TAG, "InteractionExpressAdListener_onError");
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(adError.getErrorCode() + "", adError.getMessage());
                }

                if (biddingListener != null) {
                    // The bidding failure carries only the message, not the error code.
                    biddingListener.onC2SBidResult(ATBiddingResult.fail(adError.getMessage()));
                }
            }
        });
    }
}
