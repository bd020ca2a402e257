/*
 * Adapts Ptg SDK native ads, in self-render or express form, to the mediation framework's custom
 * native adapter. It follows the same two paths as the interstitial adapter. startBiddingRequest
 * initializes the SDK, loads through startLoad, parks the ad in PtgInitManager and reports a
 * price. loadCustomNetworkAd either pops a parked ad by payload or initializes and loads directly.
 * Each successful load reaches the framework wrapped in a new PtgNativeAd carrying the current
 * isSelfRender flag, and the adapter also keeps the ad in mAdModel so destory can release it.
 */
package com.torvalia.ad.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * 自渲染信息流广告以及个性化模版自渲染广告
 */
public class PtgNativeAdapter extends CustomNativeAdapter {
    private final String TAG = "PtgNativeAdapterTAG";
    private String slotId = "";
    /**
     * In startLoad, the same object goes to the PtgNativeAd wrapper, so destory here releases the
     * ad that the wrapper shows.
     */
    private PtgNativeExpressAd mAdModel;
    /**
     * Read by startLoad and by each new PtgNativeAd. It persists between requests until a request
     * carries self_render again.
     */
    private boolean isSelfRender = false;

    @Override
    public void destory() {
        PtgLogUtils.d(TAG, "destory");
        if (mAdModel != null) {
            mAdModel.destroy();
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
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        PtgLogUtils.d(TAG, "loadCustomNetworkAd");
        slotId = (String) serverExtra.get("slot_id");
        if (TextUtils.isEmpty(slotId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "slot_id is empty!");
            }
            return;
        }

        // Only the string "1" enables self-render and any other value disables it; an absent key
        // keeps the previous setting.
        if (serverExtra.containsKey("self_render")) {
            isSelfRender = "1".equals((String) serverExtra.get("self_render"));
        }

        // The presence of the payload key selects the cached path; an empty payload returns
        // without any listener call.
        if (serverExtra.containsKey("payload")) {
            String payload = (String) serverExtra.get("payload");
            if (!TextUtils.isEmpty(payload)) {
                Object adObject = PtgInitManager.getInstance().popBidAdObject(payload);
                if (adObject instanceof PtgNativeExpressAd) {
                    // An ad that is already held is kept, but the wrapper below is built from the
                    // popped object either way.
                    if (mAdModel == null) {
                        mAdModel = (PtgNativeExpressAd) adObject;
                    }

                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded(new PtgNativeAd(context, (PtgNativeExpressAd) adObject, isSelfRender, mLoadListener));
                    }
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", "PTG: Bidding Cache is empty.");
                    }
                }
            }
            return;
        }

        // Copies each serverExtra entry into a Bundle. A non-String key or non-Serializable value
        // throws a ClassCastException that the catch swallows, keeping the entries copied so far.
        Bundle bundle = new Bundle();
        try {
            Iterator iterator = serverExtra.keySet().iterator();
            String key;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                bundle.putSerializable(key, (Serializable) serverExtra.get(key));
            }
        } catch (Throwable ignored) {
        }
        // Loading starts only after initSDK finishes. The null listener means no bid is reported
        // and the ad is not parked.
        PtgInitManager.getInstance().initSDK(context, serverExtra, new PtgInitManager.InitCallback() {
            @Override
            public void onFinish() {
                startLoad(context, bundle, null);
            }
        });
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        PtgLogUtils.d(TAG, "startBiddingRequest");
        slotId = (String) serverExtra.get("slot_id");
        if (TextUtils.isEmpty(slotId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "slot_id is empty!");
            }
            if (biddingListener != null) {
                biddingListener.onC2SBidResult(ATBiddingResult.fail("slot_id is empty!"));
            }
            return true;
        }

        // Applies the same self_render rule as the load path, before startLoad builds the slot.
        if (serverExtra.containsKey("self_render")) {
            isSelfRender = "1".equals((String) serverExtra.get("self_render"));
        }

        Bundle bundle = new Bundle();
        try {
            Iterator iterator = serverExtra.keySet().iterator();
            String key;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                bundle.putSerializable(key, (Serializable) serverExtra.get(key));
            }
        } catch (Throwable ignored) {
        }
        PtgInitManager.getInstance().initSDK(context, serverExtra, new PtgInitManager.InitCallback() {
            @Override
            public void onFinish() {
                startLoad(context, bundle, biddingListener);
            }
        });
        // Returns true immediately; the bid result comes later from startLoad's callback.
        return true;
    }

    public void startLoad(Context context, Bundle bundle, ATBiddingListener biddingListener) {
        PtgLogUtils.d(TAG, "startLoad");
        // The slot asks for auto-play and passes the current slotId and isSelfRender, so both must
        // be set before the call.
        AdSlot adSlot = new AdSlot.Builder()
                .setIsAutoPlay(true)
                .setPtgSlotId(slotId)
                .setSelfRender(isSelfRender)
                .build();

        PtgAdSdk.get().loadNativeExpressAd(context, adSlot, new PtgAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
                PtgLogUtils.d(TAG, "NativeExpressAdListener_onNativeExpressAdLoad");
                // Replaces any previous ad held in the field.
                mAdModel = ad;
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded(new PtgNativeAd(context, ad, isSelfRender, mLoadListener));
                }

                if (biddingListener != null) {
                    // The title plus the millisecond time forms both the store key and the bid
                    // token, for example "Sale" at 1234 gives "Sale1234".
                    String sourceId = ad.getAdvertData().getTitle() + System.currentTimeMillis();
                    PtgInitManager.getInstance().putBidAdObject(sourceId, ad);
                    // The price is divided by 100 and sent in RMB, so 899 gives 8.99 and 0 gives
                    // 0.0.
                    biddingListener.onC2SBidResult(ATBiddingResult.success(
                            ad.getAdvertData().getPrice() == 0 ? 0.0 : ad.getAdvertData().getPrice() / 100.0,
                            sourceId, null, ATAdConst.CURRENCY.RMB));
                }
            }

            @Override
            public void onError(AdError adError) {
                PtgLogUtils.d(TAG, "NativeExpressAdListener_onError");
                if (mLoadListener != null) {
                    // The numeric error code is passed as a string, for example 40001 becomes
                    // "40001".
                    mLoadListener.onAdLoadError(adError.getErrorCode()+"", adError.getMessage());
                }

                if (biddingListener != null) {
                    biddingListener.onC2SBidResult(ATBiddingResult.fail(adError.getMessage()));
                }
            }
        });
    }
}
