/*
 * Wraps the UBiX reward video SDK as a custom reward video network for the AnyThink mediation
 * framework. loadCustomNetworkAd stores the slot id and initializes the SDK through the shared
 * init adapter, and loadAd then creates and loads a UMNRewardAd. Load results go to the load
 * listener, or with a parsed price to the bidding listener when startBiddingRequest set isBidding.
 * Playback callbacks are translated into impression-listener events. Two flags keep start and
 * close from being reported twice when the SDK signals them through more than one callback.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.ubix_now;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.ubixnow.adtype.reward.api.UMNRewardAd;
import com.ubixnow.adtype.reward.api.UMNRewardListener;
import com.ubixnow.adtype.reward.api.UMNRewardParams;
import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNAdInfo;

import java.util.Map;

public class UMNCustomTopOnRewardVideoAdapter extends CustomRewardVideoAdapter {
    public final String logTag = "TGAdvertLog_UMNCustomTopOnRewardVideoAdapter";
    public String slotId = "";
    public UMNRewardAd rewardAd;
    public boolean isBidding;

    /**
     * Both flags are only ever set to true, so one adapter instance forwards play start at most
     * once and close at most once.
     */
    public boolean playStarted;
    public boolean closeNotified;

    @Override
    public void destory() {
        Log.d(logTag, "destory");
        if (rewardAd != null) {
            rewardAd.destroy();
        }
    }

    @Override
    public boolean isAdReady() {
        if (rewardAd != null) {
            return rewardAd.isValid();
        }
        return false;
    }

    public final void loadAd(Context context) {
        // Uses the slotId that loadCustomNetworkAd stored.
        UMNRewardParams params = new UMNRewardParams.Builder().setSlotId(slotId).build();
        rewardAd = new UMNRewardAd(context, params, new UMNRewardListener() {
            @Override
            public void onAdLoadSuccess(UMNAdInfo adInfo) {
                Log.e(logTag, "onAdLoadSuccess isBidding：" + isBidding);


                // In bidding mode no ad object is passed to the bidding listener. The loaded ad
                // stays in rewardAd for show.
                if (!isBidding && mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                } else if (mBiddingListener != null) {
                    double price = 0;
                    // A missing ECPM or an unparsable value leaves the price at 0, and that price
                    // is still reported as a success in RMB cents.
                    try {
                        price = Double.parseDouble(rewardAd.getEcpmInfo().getEcpm());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e(logTag, "onAdLoadSuccess price: " + price);

                    mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, System.currentTimeMillis() + "", null, ATAdConst.CURRENCY.RMB_CENT), null);
                }

            }

            @Override
            public void onError(UMNError error) {
                Log.e(logTag, "onError isBidding： " + isBidding + " " + error.msg);
                notifyATLoadFail(error.getCode(), error.getDesc());
            }

            @Override
            public void onAdShow() {
                Log.d(logTag, "onAdShow");
                // onAdShow and onVideoPlayStart share the playStarted flag, so whichever arrives
                // first produces the single play-start event.
                if (mImpressionListener != null && !playStarted) {
                    playStarted = true;
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onAdDismiss() {
                Log.d(logTag, "onAdDismiss");
                // onAdDismiss and onVideoSkip share closeNotified. For example, a skip followed by
                // a dismiss yields one closed event, fired at the skip.
                if (mImpressionListener != null && !closeNotified) {
                    closeNotified = true;
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onAdClicked() {
                Log.d(logTag, "onAdClicked");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onVideoPlayStart() {
                Log.d(logTag, "onVideoPlayStart");
                if (mImpressionListener != null && !playStarted) {
                    playStarted = true;
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onVideoPlayComplete() {
                Log.d(logTag, "onVideoPlayComplete");
                // Unlike start and close, play end, clicks and rewards are forwarded every time
                // the SDK reports them.
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayEnd();
                }
            }

            @Override
            public void onRewardVerify() {
                Log.d(logTag, "onRewardVerify");
                if (mImpressionListener != null) {
                    mImpressionListener.onReward();
                }
            }

            @Override
            public void onVideoPlayError(UMNError error) {
                Log.d(logTag, "onVideoPlayError");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayFailed(error.getCode(), error.getDesc());
                }
            }

            @Override
            public void onVideoSkip() {
                Log.d(logTag, "onVideoSkip");
                if (mImpressionListener != null && !closeNotified) {
                    closeNotified = true;
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }
        });

        rewardAd.loadAd();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> extras, Map<String, Object> localExtras) {
        this.slotId = (String) extras.get("slot_id");
        Log.d(logTag, "slot id:" + this.slotId);
        // Init failure is reported as a load failure with code "-1". Loading waits for a
        // successful init.
        UMNCustomTopOnInitAdapter.getInstance().initSDK(context, extras, new MediationInitCallback() {
            @Override
            public void onFail(String message) {
                notifyATLoadFail("-1", message);
            }

            @Override
            public void onSuccess() {
                loadAd(context);
            }
        });
    }

    @Override
    public void show(Activity activity) {
        Log.d(logTag, "show");

        // Calling show before a load has created rewardAd does nothing.
        if (rewardAd != null) {
            rewardAd.show(activity);
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        Log.d(logTag, "startBiddingRequest");
        // The flag is set before loading, so the load callback reports to the bidding listener
        // rather than the load listener.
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
