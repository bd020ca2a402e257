/*
 * Plugs the Ptg ad SDK's rewarded video into the AnyThink mediation framework as a custom network
 * adapter. A bid starts in startBiddingRequest. It initialises the SDK through PtgInitManager and
 * then loads in startLoad, which parks the loaded ad in PtgInitManager under a generated payload
 * and reports its price to the bidding listener. A later loadCustomNetworkAd carrying that payload
 * takes the ad back out of the shared cache instead of loading again, while a call without a
 * payload key initialises and loads directly. show wires the SDK playback callbacks to the
 * framework's impression listener, and destory releases the held ad.
 */
package com.torvalia.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.Map;

public class PtgRewardVideoAdapter extends CustomRewardVideoAdapter {

    private final String TAG = "PtgRewardVideoAdapterTAG";

    /**
     * Placement id read from serverExtra by whichever entry point runs; both overwrite it before
     * loading, and getNetworkPlacementId returns it.
     */
    private String slotId="";
    /**
     * The ad that show plays, set by a direct load or taken from the bid cache and cleared by
     * destory; isAdReady is true exactly while it is non-null.
     */
    private PtgRewardVideoAd mAdModel;


    /**
     * Builds a request for slotId and asks the SDK for a rewarded video, reporting the outcome to
     * mLoadListener and, only when a bid is running, also to biddingListener.
     */
    private void startLoad(final Context context, Map<String, Object> serverExtra, final ATBiddingListener biddingListener){
        PtgLogUtils.d(TAG,"startLoad");

        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(slotId)
                .build();
        PtgAdSdk.get().loadRewardVideoAd(context, adSlot, new PtgAdNative.RewardVideoAdListener() {

            @Override
            public void onError(AdError error) {
                PtgLogUtils.d(TAG,"loadRewardVideoAd_onError: " + error.getErrorCode());
                if (mLoadListener != null) {
                    // The numeric error code becomes a string by concatenation, so code 5 is
                    // passed as "5".
                    mLoadListener.onAdLoadError(error.getErrorCode()+"", error.getMessage());
                }
                if(biddingListener!=null){
                    biddingListener.onC2SBidResult(ATBiddingResult.fail(error.getMessage()));
                }

            }

            @Override
            public void onRewardVideoAdLoad(PtgRewardVideoAd ad) {
                PtgLogUtils.d(TAG,"loadRewardVideoAd_onRewardVideoAdLoad");
                // Stored before the listeners are told, so isAdReady already returns true when
                // onAdCacheLoaded fires.
                mAdModel = ad;
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
                if(biddingListener!=null){
                    // The cache key is the ad title followed by the current time in milliseconds,
                    // e.g. title "Game" at 12345 ms gives "Game12345"; loadCustomNetworkAd pops
                    // the ad with this same string.
                    String payload = ad.getAdvertData().getTitle()+ System.currentTimeMillis();
                    PtgInitManager.getInstance().putBidAdObject(payload,ad);

                    // The SDK price is divided by 100 for the bid, so 1500 is reported as 15.0 in
                    // RMB; a price of 0 is passed as 0.
                    biddingListener.onC2SBidResult(ATBiddingResult.success(ad.getAdvertData().getPrice() == 0 ? 0 : ad.getAdvertData().getPrice()/100.0,
                            payload, null, ATAdConst.CURRENCY.RMB));
                }

            }
        });
    }

    /**
     * Releases the ad through the SDK and drops the reference so isAdReady turns false.
     */
    @Override
    public void destory() {
        PtgLogUtils.d(TAG,"destory");
        if(mAdModel!=null){
            mAdModel.destroy();
            mAdModel = null;
        }
    }




    @Override
    public String getNetworkName() {
        PtgLogUtils.d(TAG,"getNetworkName");
        return PtgInitManager.getInstance().getNetworkName();//返回渠道商的名称
    }

    @Override
    public String getNetworkPlacementId() {
        PtgLogUtils.d(TAG,"getNetworkPlacementId");
        return slotId;//返回广告位的ID
    }

    @Override
    public String getNetworkSDKVersion() {
        PtgLogUtils.d(TAG,"getNetworkSDKVersion");
        return PtgInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        PtgLogUtils.d(TAG,"isAdReady");
        return mAdModel!=null;//广告是否准备好用于展示
    }

    /**
     * Load entry point: either serves an ad cached by an earlier bid when serverExtra holds a
     * payload key, or initialises the SDK and loads without bidding.
     */
    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> serverExtra, Map<String, Object> localExtra) {

        PtgLogUtils.d(TAG,"AdInteractionListener_loadCustomNetworkAd");
        slotId = (String)serverExtra.get("slot_id");
        // A missing or empty slot_id ends the load with an error before any SDK call.
        if (TextUtils.isEmpty(slotId)){
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "slot_id is empty!");
            }
            return;
        }
        if(serverExtra.containsKey("payload")){//是否使用竞价
            String payload = (String)serverExtra.get("payload");
            if(!TextUtils.isEmpty(payload)){
                // popBidAdObject removes the ad from the shared cache by payload; any result that
                // is not a rewarded video, including no entry, is reported as an empty cache.
                Object adObject = PtgInitManager.getInstance().popBidAdObject(payload);
                if (adObject instanceof PtgRewardVideoAd){
                    // An ad already held by this adapter is kept, and the popped one is not
                    // stored.
                    if(mAdModel == null){
                        mAdModel = (PtgRewardVideoAd)adObject;
                    }
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                }else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", "PTG: Bidding Cache is empty.");
                    }
                }
            }
        }else{
            // With a null bidding listener, startLoad reports only to mLoadListener.
            PtgInitManager.getInstance().initSDK(context, serverExtra, new PtgInitManager.InitCallback() {
                @Override
                public void onFinish() {
                    startLoad(context, serverExtra, null);
                }
            });
        }

    }

    /**
     * Plays only when both an activity and a loaded ad are present; otherwise nothing happens and
     * no impression callback fires.
     */
    @Override
    public void show(Activity activity) {
        PtgLogUtils.d(TAG,"show");
        if (activity != null && mAdModel!=null) {
            //广告视频互动监听
            mAdModel.setRewardAdInteractionListener(new PtgRewardVideoAd.RewardAdInteractionListener(){

                @Override
                public void onAdClose() {
                    PtgLogUtils.d(TAG,"广告关闭");
                    if(mImpressionListener!=null){
                        mImpressionListener.onRewardedVideoAdClosed();
                    }
                }

                @Override
                public void onAdShow() {
                    PtgLogUtils.d(TAG,"广告展示");
                    if(mImpressionListener!=null){
                        mImpressionListener.onRewardedVideoAdPlayStart();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    PtgLogUtils.d(TAG,"广告被点击");
                    if(mImpressionListener!=null){
                        mImpressionListener.onRewardedVideoAdPlayClicked();
                    }
                }

                @Override
                public void onVideoComplete() {
                    PtgLogUtils.d(TAG,"视频播放完成");
                    if(mImpressionListener!=null){
                        mImpressionListener.onRewardedVideoAdPlayEnd();
                    }
                }

                @Override
                public void onVideoError(int errorCode, String msg) {
                    PtgLogUtils.d(TAG,"视频错误 code: "+ errorCode +" message: "+msg);
                    if(mImpressionListener!=null){
                        mImpressionListener.onRewardedVideoAdPlayFailed(String.valueOf(errorCode),msg);
                    }
                }

                // The framework's onReward fires only when the SDK reports the reward as verified;
                // amount and name are only logged.
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    PtgLogUtils.d(TAG,"视频奖励校验");
                    if(rewardVerify){
                        PtgLogUtils.d(TAG,String.format("发送奖励 %d %s", rewardAmount, rewardName));
                    }else{
                        PtgLogUtils.d(TAG,"没有奖励");
                    }
                    if(rewardVerify && mImpressionListener!=null){
                        mImpressionListener.onReward();
                    }
                }

                // Skips are only logged; nothing is forwarded to the impression listener.
                @Override
                public void onSkippedVideo() {
                    PtgLogUtils.d(TAG,"视频跳过");
                }

            });

            //广告展示
            mAdModel.showRewardVideoAd(activity);

        }

    }

    /**
     * Bid entry point: checks slot_id, then initialises the SDK and loads with biddingListener so
     * startLoad can report a price; it returns true on every path, including the empty slot_id
     * failure.
     */
    @Override
    public boolean startBiddingRequest(final Context context, final Map<String, Object> serverExtra, Map<String, Object> localExtra, final ATBiddingListener biddingListener) {
        PtgLogUtils.d(TAG,"startBiddingRequest");
        slotId = (String)serverExtra.get("slot_id");
        if (TextUtils.isEmpty(slotId)){
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "slot_id is empty!");
            }
            if(biddingListener!=null){
                biddingListener.onC2SBidResult(ATBiddingResult.fail("slot_id is empty!"));
            }
            return true;
        }

        // startLoad runs only from initSDK's onFinish callback, so the SDK is initialised before
        // the request is made.
        PtgInitManager.getInstance().initSDK(context, serverExtra, new PtgInitManager.InitCallback() {
            @Override
            public void onFinish() {
                startLoad(context, serverExtra, biddingListener);
            }
        });
        return true;
    }

}
