/*
 * Connects the mediation SDK's interstitial slot to the ad network's interstitial ad. A load goes
 * through the shared init adapter, and its success callback builds a UMNInterstitalAd for slot_id
 * and starts loading it. The network's listener then passes load, error, exposure, dismiss and
 * click events on to the mediation listeners. startBiddingRequest sets isBidding and
 * biddingListener and then reuses the normal load path. Those two fields decide whether a
 * successful load reports a cached ad or a bid price. show and isAdReady work on the ad built by
 * the latest load.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.ubix_now;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.ubixnow.adtype.interstital.api.UMNInterstitalAd;
import com.ubixnow.adtype.interstital.api.UMNInterstitalListener;
import com.ubixnow.adtype.interstital.api.UMNInterstitalParams;
import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNAdInfo;

import java.util.Map;

public class UMNCustomTopOnInterstitialAdapter extends CustomInterstitialAdapter {

    public final String TAG = "TGAdvertLog_UMNCustomTopOnInterstitialAdapter";

    /**
     * Null until the init callback runs; each load replaces it with a new ad.
     */
    public UMNInterstitalAd umnInterstitialAd;
    public String mSlotId;

    @Override
    public void destory() {
        Log.d( TAG, "destory");
        if (umnInterstitialAd != null){
            umnInterstitialAd.destroy();
        }
    }

    @Override
    public boolean isAdReady() {
        if (umnInterstitialAd != null){
            return umnInterstitialAd.isValid();
        }
        return false;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {

        // Stored so the init callback can build the ad params and getNetworkPlacementId can report
        // the slot.
        mSlotId = (String)serverExtras.get("slot_id");

        Log.e(TAG,"loadCustomNetworkAd slotId: "+mSlotId);

        UMNCustomTopOnInitAdapter.getInstance().initSDK( context, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                UMNInterstitalParams interstitalParams = new UMNInterstitalParams.Builder().setSlotId(mSlotId).build();
                // The context is cast to Activity, so this load path expects an Activity context.
                umnInterstitialAd = new UMNInterstitalAd((Activity) context, interstitalParams, new UMNInterstitalListener() {
                    @Override
                    public void onAdLoadSuccess(UMNAdInfo umnAdInfo) {
                        Log.e(TAG,"onAdLoadSuccess isBidding："+ isBidding);
                        Log.e(TAG,"onAdLoadSuccess: "+umnInterstitialAd.getEcpmInfo().getEcpm());
                        // A normal load reports a cached ad; in bidding mode the price goes to
                        // biddingListener instead. If isBidding is false but mLoadListener is
                        // null, the else branch still reports to biddingListener when one is set.
                        if (!isBidding && mLoadListener != null){
                            mLoadListener.onAdCacheLoaded();
                        }else if (biddingListener != null){
                            // A null or non-numeric eCPM string throws during parsing and leaves
                            // the price at 0; an eCPM of "12.5" bids 12.5.
                            double price = 0;
                            try {
                                price = Double.parseDouble(umnInterstitialAd.getEcpmInfo().getEcpm());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG,"onAdLoadSuccess price: "+ price);
                            // The bid is priced in RMB cents, with the current time in
                            // milliseconds as its identifying string and no extra data.
                            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, System.currentTimeMillis()+"", null, ATAdConst.CURRENCY.RMB_CENT),null);
                        }
                    }

                    @Override
                    public void onError(UMNError umnError) {
                        Log.e(TAG,"onError isBidding： "+ isBidding+" "+umnError.msg);
                        // Load errors go to notifyATLoadFail in both bidding and normal mode.
                        notifyATLoadFail(umnError.getCode(),umnError.getDesc());
                    }

                    @Override
                    public void onAdExposure() {
                        Log.e(TAG,"onAdExposure");
                        if (mImpressListener != null){
                            mImpressListener.onInterstitialAdShow();
                        }
                    }

                    @Override
                    public void showError(UMNError umnError) {
                        Log.e(TAG,"showError");
                    }

                    @Override
                    public void onAdDismiss() {
                        Log.e(TAG,"onAdDismiss");
                        if (mImpressListener != null){
                            mImpressListener.onInterstitialAdClose();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        Log.e(TAG,"onAdClicked");
                        if (mImpressListener != null){
                            mImpressListener.onInterstitialAdClicked();
                        }
                    }
                });

                umnInterstitialAd.loadAd();
            }

            @Override
            public void onFail(String msg) {
                notifyATLoadFail("-1",msg);
            }
        });

    }

    @Override
    public void show(Activity activity) {
        Log.e(TAG,"show");
        // Does nothing if no load has built an ad yet.
        if (umnInterstitialAd != null){
            umnInterstitialAd.show(activity);
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return mSlotId;
    }

    @Override
    public String getNetworkName() {
        return UMNCustomTopOnInitAdapter.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkSDKVersion() {
        return UMNCustomTopOnInitAdapter.getInstance().getNetworkVersion();
    }

    /**
     * Set by startBiddingRequest and read in onAdLoadSuccess to choose how a successful load is
     * reported.
     */
    public ATBiddingListener biddingListener;
    public boolean isBidding = false;

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        Log.e(TAG,"startBiddingRequest");
        isBidding = true;
        this.biddingListener = biddingListener;
        // The flags are set before the load starts, so the load callback sees bidding mode.
        loadCustomNetworkAd(context, serverExtras, localExtras);

        // Returns true once the request has started; the price arrives later through
        // biddingListener.
        return true;
    }
}
