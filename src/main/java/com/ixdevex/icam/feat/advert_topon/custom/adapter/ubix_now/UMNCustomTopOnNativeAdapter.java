/*
 * Wraps the UBiX native ad SDK as a custom native network for the AnyThink mediation framework.
 * The framework calls loadCustomNetworkAd, or startBiddingRequest for client-side bidding, which
 * first sets isBidding. The shared UMNCustomTopOnInitAdapter initializes the SDK, and only on
 * success does loadAd read the request parameters and start the SDK load. The loaded bean is
 * wrapped as an express or self-rendered CustomNativeAd and handed either to the load listener or,
 * with a parsed price, to the bidding listener.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.ubix_now;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.ubixnow.adtype.nativead.api.UMNNativeAd;
import com.ubixnow.adtype.nativead.api.UMNNativeAdBean;
import com.ubixnow.adtype.nativead.api.UMNNativeListener;
import com.ubixnow.adtype.nativead.api.UMNNativeParams;
import com.ubixnow.core.api.UMNError;

import java.util.Map;

public class UMNCustomTopOnNativeAdapter extends CustomNativeAdapter {
    public final String logTag = "TGAdvertLog_UMNCustomTopOnNativeAdapter";
    /**
     * Set only by startBiddingRequest. onLoaded uses it to choose which listener receives the
     * loaded ad.
     */
    public boolean isBidding;
    /**
     * Raw server value. loadAd maps "1" and "2" to ad styles 1 and 2 and anything else to 0.
     */
    public String mRenderType = "0";
    public String slotId = "";
    public int width;
    public int height;
    public UMNNativeAd nativeAd;

    @Override
    public void destory() {
        Log.d(logTag, "destroy");
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Any exception here is printed and swallowed, so the fields keep their earlier values.
     * slotId, for example, stays as loadCustomNetworkAd set it.
     */
    public final void initRequestParams(Context context, Map<String, Object> extras, Map<String, Object> localExtras) {
        try {
            slotId = ATInitMediation.getStringFromMap(extras, "slot_id");
            mRenderType = ATInitMediation.getStringFromMap(extras, "render_type", "0");

            // Width falls back to the screen width when local extras lack key_width. Height falls
            // back to 0.
            width = ATInitMediation.getIntFromMap(localExtras, "key_width", ScreenUtils.getScreenWidth(context));
            height = ATInitMediation.getIntFromMap(localExtras, "key_height", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadAd(Context context, Map<String, Object> extras, Map<String, Object> localExtras) {
        initRequestParams(context, extras, localExtras);
        // For example, render_type "2" gives adStyle 2, while "0", "3" or a missing value gives 0.
        int adStyle = 0;
        if ("1".equals(mRenderType)) {
            adStyle = 1;
        } else if ("2".equals(mRenderType)) {
            adStyle = 2;
        }
        UMNNativeParams params = new UMNNativeParams.Builder()
                .setWidth(width)
                .setHeight(height)
                .setSlotId(slotId)
                .setAdStyle(adStyle)//深度绑定参数
                .build();
        nativeAd = new UMNNativeAd(context, params, new UMNNativeListener() {
            @Override
            public void onLoaded(UMNNativeAdBean ad) {
                Log.e(logTag, "onAdLoadSuccess isBidding：" + isBidding);
                // This local shadows the nativeAd field, which is why the price lookup below names
                // the field through the outer instance.
                CustomNativeAd nativeAd = null;
                if (ad.isNativeExpress()) {
                    nativeAd = new UMNCustomTopOnNativeExpressAd(context, ad);
                } else {
                    nativeAd = new UMNCustomTopOnNativeAd(context, ad);
                }
                // In bidding mode the load listener is skipped, and the wrapper goes to the
                // bidding listener together with the price.
                if (!isBidding && mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded(nativeAd);
                } else if (mBiddingListener != null) {
                    double price = 0;
                    // A missing ECPM or one that fails to parse leaves price at 0, and that price
                    // is still reported as a bidding success.
                    try {
                        price = Double.parseDouble(UMNCustomTopOnNativeAdapter.this.nativeAd.getEcpmInfo().getEcpm());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e(logTag, "onAdLoadSuccess price: " + price);

                    // The price is stated in RMB cents. The bid token is the current time in
                    // milliseconds, as a string.
                    mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, System.currentTimeMillis() + "", null, ATAdConst.CURRENCY.RMB_CENT), nativeAd);
                }
            }

            @Override
            public void onError(UMNError error) {
                Log.e(logTag, "onError：" + error.toString());
                notifyATLoadFail(error.getCode(), error.getDesc());
            }
        });

        nativeAd.loadAd();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> extras, Map<String, Object> localExtras) {
        // The slot id is read before SDK init, so getNetworkPlacementId has a value even if init
        // fails.
        this.slotId = (String) extras.get("slot_id");
        Log.d(logTag, "slot id:" + this.slotId);
        // Loading begins only after the shared init adapter reports success. An init failure is
        // reported as a load failure with code "-1".
        UMNCustomTopOnInitAdapter.getInstance().initSDK(context, extras, new MediationInitCallback() {
            @Override
            public void onFail(String message) {
                notifyATLoadFail("-1", message);
            }

            @Override
            public void onSuccess() {
                loadAd(context, extras, localExtras);
            }
        });
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        Log.d(logTag, "startBiddingRequest");
        // The flag is set before loading starts, so the success callback routes the result to the
        // bidding listener.
        isBidding = true;
        loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }

    @Override
    public String getNetworkName() {
        return UMNCustomTopOnInitAdapter.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return UMNCustomTopOnInitAdapter.getInstance().getNetworkVersion();
    }
}
