/*
 * Adapts a banner ad network to the AnyThink mediation's custom banner contract. In bidding,
 * startBiddingRequest initializes the network SDK through PtgInitManager and then startLoad
 * fetches an ad, reports its price and parks it in the manager's cache under a token. A later
 * loadCustomNetworkAd carrying that token as "payload" pops the cached ad and binds it; without a
 * payload it initializes and loads directly. bindAdView wraps the ad in a LinearLayout, wires
 * click, show and close events to the mediation listener, and starts rendering; getBannerView
 * hands out that container.
 */
package com.torvalia.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.Map;

public class PtgBannerAdapter extends CustomBannerAdapter {

    private final String TAG = "PtgBannerAdapterTAG";

    /**
     * Network slot id taken from server extras; it is reported as the placement id and must be
     * non-empty before any load starts.
     */
    private String slotId = "";

    /**
     * Container created by bindAdView; the rendered ad view is placed inside it, and it stays null
     * until a bind succeeds.
     */
    private ViewGroup viewGroup;

    private PtgNativeExpressAd mAdModel;

    /**
     * Assigned only in loadCustomNetworkAd, so bindAdView does nothing until that method has run
     * at least once.
     */
    private Context mContext;

    private void startLoad(final Context context, final ATBiddingListener biddingListener) {

        PtgLogUtils.d(TAG, "startLoad");

        AdSlot adSlot = new AdSlot.Builder().setPtgSlotId(slotId).build();

        // Precondition: the context must be an Activity, since the cast throws ClassCastException
        // for any other Context.
        PtgAdSdk.get().loadBannerExpressAd((Activity) context, adSlot, new PtgAdNative.NativeExpressAdListener() {
            @Override
            public void onError(AdError adError) {
                PtgLogUtils.d(TAG, "NativeExpressAdListener_onError");
                // A load error is sent to both the load listener and, in bidding, the bidding
                // listener, so both sides learn of the failure.
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(String.valueOf(adError.getErrorCode()), adError.getMessage());
                }
                if (null != biddingListener) {
                    biddingListener.onC2SBidResult(ATBiddingResult.fail(adError.getMessage()));
                }
            }

            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
                PtgLogUtils.d(TAG, "NativeExpressAdListener_onNativeExpressAdLoad");
                mAdModel = ad;
                // Only a bidding load caches the ad and reports a price; a direct load (null
                // listener) skips straight to binding.
                if (biddingListener != null) {
                    // The token is the ad title plus the current millisecond count, e.g. title
                    // "Sale" at 12345 ms gives "Sale12345"; loadCustomNetworkAd later uses it as
                    // the cache key.
                    String bidToken = ad.getAdvertData().getTitle() + System.currentTimeMillis();
                    // The reported price divides the network's value by 100, e.g. 250 becomes 2.5
                    // RMB; a zero price stays 0.
                    PtgInitManager.getInstance().putBidAdObject(bidToken, ad);
                    // Price is reported in cents
                    biddingListener.onC2SBidResult(ATBiddingResult.success(ad.getAdvertData().getPrice() == 0 ? 0 : ad.getAdvertData().getPrice() / 100.0d, bidToken, null, ATAdConst.CURRENCY.RMB));
                }
                // Signals a cached ad as soon as the container exists; it does not wait for
                // onRenderSuccess.
                if (bindAdView() && mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }
        });
    }

    /**
     * Bind PTG Banner
     * @return true if the banner container was created
     */
    public boolean bindAdView() {

        PtgLogUtils.d(TAG, "bindAdView");

        // Both the ad and a context are required; otherwise the method returns false and no
        // listener is called.
        if (mAdModel != null && mContext != null) {

            // A fresh container is built on every bind, replacing any earlier one that
            // getBannerView returned.
            viewGroup = new LinearLayout(mContext);
            viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mAdModel.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    PtgLogUtils.d(TAG, "onAdClicked");
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdClicked();
                    }
                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onRenderFail(AdError error) {

                }

                @Override
                public void onRenderSuccess(View view) {
                    PtgLogUtils.d(TAG, "onRenderSuccess");
                    if (viewGroup != null) {
                        // Clearing first keeps exactly one ad view in the container if rendering
                        // succeeds more than once.
                        viewGroup.removeAllViews();
                        viewGroup.addView(view);
                        // Posting defers the show event until after the view has been added and
                        // the pending UI work has run.
                        viewGroup.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mImpressionEventListener != null) {
                                    mImpressionEventListener.onBannerAdShow();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdDismiss() {
                    PtgLogUtils.d(TAG, "onAdDismiss");
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdClose();
                    }
                }
            });
            PtgLogUtils.d(TAG, "render");
            mAdModel.render();
            if (viewGroup != null) {
                return true;
            }
            if (mLoadListener != null) {
                PtgLogUtils.d(TAG, "mLoadListener.onAdLoadError");
                mLoadListener.onAdLoadError("", "BannerView is null!");
            }
        }
        return false;
    }

    @Override
    public void destory() {
        PtgLogUtils.d(TAG, "destory");
        // The ad is released and cleared, so a second call does nothing; the container itself is
        // kept.
        if (mAdModel != null) {
            mAdModel.destroy();
            mAdModel = null;
        }
    }

    @Override
    public View getBannerView() {
        PtgLogUtils.d(TAG, "getBannerView");
        return viewGroup;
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
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        PtgLogUtils.d(TAG, "loadCustomNetworkAd");
        // A missing "slot_id" casts to null, which TextUtils.isEmpty treats as empty and reports
        // as an error.
        slotId = (String) serverExtra.get("slot_id");
        mContext = context;
        if (TextUtils.isEmpty(slotId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "slot_id is empty!");
            }
            return;
        }

        // A payload means this load follows a won bid and must reuse the ad cached by startLoad
        // instead of requesting a new one.
        if (serverExtra.containsKey("payload")) {// Load Ad by Bidding
            String bidToken = (String) serverExtra.get("payload");
            if (TextUtils.isEmpty(bidToken)) {
                return;
            }
            // Popping removes the entry, so each bid token can serve only one load.
            Object adObject = PtgInitManager.getInstance().popBidAdObject(bidToken);
            if (adObject instanceof PtgNativeExpressAd) {
                // An ad already held takes priority; the popped ad is used only when none is set.
                if (mAdModel == null) {
                    mAdModel = (PtgNativeExpressAd) adObject;
                }
                if (bindAdView() && mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "PTG: Bidding Cache is empty.");
                }
            }
        } else {
            // Without a payload the SDK is initialized first and startLoad runs with no bidding
            // listener.
            PtgInitManager.getInstance().initSDK(context, serverExtra, new PtgInitManager.InitCallback() {
                @Override
                public void onFinish() {
                    startLoad(context, null);
                }
            });
        }
    }

    @Override
    public boolean startBiddingRequest(final Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, final ATBiddingListener biddingListener) {
        PtgLogUtils.d(TAG, "startBiddingRequest");
        // Unlike loadCustomNetworkAd, this path does not store the context.
        slotId = (String) serviceExtras.get("slot_id");
        if (TextUtils.isEmpty(slotId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "slot_id is empty!");
            }
            if (null != biddingListener) {
                biddingListener.onC2SBidResult(ATBiddingResult.fail("slot_id is empty!"));
            }
            // Returns true even on failure; the outcome reaches the mediation through the bidding
            // listener.
            return true;
        }
        PtgInitManager.getInstance().initSDK(context, serviceExtras, new PtgInitManager.InitCallback() {
            @Override
            public void onFinish() {
                startLoad(context, biddingListener);
            }
        });
        return true;
    }
}
