/*
 * Adapts the Ptg SDK's splash ad to the AnyThink framework's custom splash adapter.
 * startBiddingRequest and loadCustomNetworkAd both check slot_id, initialise the SDK through
 * PtgInitManager and call startLoad, which requests an ad sized to the full real screen in dp;
 * only the bid path passes a bidding listener. A successful bid load parks the ad in
 * PtgInitManager under a title-plus-timestamp payload and reports its price. A later
 * loadCustomNetworkAd with that payload pops the ad from the cache instead of loading again. show
 * attaches the SDK interaction callbacks to a container and maps them onto the framework's splash
 * events.
 */
package com.torvalia.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.utils.dev.ScreenUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class PtgSplashAdapter extends CustomSplashAdapter {

    private final String TAG = "PtgSplashAdapterTAG";

    /**
     * The splash ad to show, set by startLoad or from the bid cache and cleared by destory;
     * isAdReady reports whether it is non-null.
     */
    private PtgSplashAd mAdModel;

    private String slotId="";

    /**
     * Requests a splash ad for slotId and reports the result to mLoadListener and, only for bids,
     * also to biddingListener.
     */
    private void startLoad(final Context context, final Bundle bundle, final ATBiddingListener biddingListener){

        // 以屏幕实际尺寸（dp）作为模板视图大小
        float widthPx = ScreenUtils.getScreenRealWidth(context);
        float heightPx = ScreenUtils.getScreenRealHeight(context);
        // Converted to dp because the slot builder takes the accepted template size in dp.
        float widthDp = ScreenUtils.px2dp(widthPx);
        float heightDp = ScreenUtils.px2dp(heightPx);

        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(slotId)//广告位Id
                .setExpressViewAcceptedDpSize(widthDp,heightDp)//模板渲染视图的大小
                .build();

        PtgLogUtils.d(TAG,"startLoad");
        PtgAdSdk.get().loadSplashAd(context, adSlot, new PtgAdNative.SplashAdListener() {

            @Override
            public void onError(AdError error) {
                PtgLogUtils.d(TAG,"ErrorCode: "+ error.getErrorCode() +" Message: "+error.getMessage() );
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(String.valueOf(error.getErrorCode()), error.getMessage());
                }
                if(biddingListener!=null){
                    biddingListener.onC2SBidResult(ATBiddingResult.fail(error.getMessage()));
                }
            }

            @Override
            public void onSplashAdLoad(final PtgSplashAd splashAd) {
                PtgLogUtils.d(TAG,"onSplashAdLoad");
                // Assigned before the null check, so a null ad leaves mAdModel null and isAdReady
                // false.
                mAdModel = splashAd;

                // A null ad counts as a failure with empty messages for both listeners.
                if(splashAd==null){
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", "");
                    }
                    if(biddingListener!=null){
                        biddingListener.onC2SBidResult(ATBiddingResult.fail(""));
                    }
                    return;
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
                if(biddingListener!=null){

                    // The cache key is the ad title plus the current time in milliseconds;
                    // loadCustomNetworkAd pops the ad with this same string.
                    String payload = splashAd.getAdvertData().getTitle()+System.currentTimeMillis();
                    PtgInitManager.getInstance().putBidAdObject(payload,splashAd);
                    // The price is divided by 100, so 800 is bid as 8.0 RMB; 0 stays 0.
                    biddingListener.onC2SBidResult(ATBiddingResult.success(splashAd.getAdvertData().getPrice() == 0 ? 0 : splashAd.getAdvertData().getPrice()/100.0,payload, null, ATAdConst.CURRENCY.RMB));
                }
                // onAdDataLoaded comes after onAdCacheLoaded and after any bid result.
                if(mLoadListener!=null){
                    mLoadListener.onAdDataLoaded();
                }
            }

            @Override
            public void onTimeout() {
                PtgLogUtils.d(TAG,"onTimeout");
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "onTimeout");
                }
                if(biddingListener!=null){
                    biddingListener.onC2SBidResult(ATBiddingResult.fail("onTimeout"));
                }
            }

        });
    }

    /**
     * Releases the SDK ad and drops the reference so isAdReady turns false.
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
        // Name and version both come from PtgInitManager, the same source the rewarded video
        // adapter uses.
        return PtgInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        PtgLogUtils.d(TAG,"getNetworkPlacementId");
        return slotId;
    }

    @Override
    public String getNetworkSDKVersion() {
        PtgLogUtils.d(TAG,"getNetworkSDKVersion");
        return PtgInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        PtgLogUtils.d(TAG,"isAdReady");
        return mAdModel!=null;
    }

    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        PtgLogUtils.d(TAG,"loadCustomNetworkAd");

        // A missing or empty slot_id stops the load with an error before any SDK call.
        slotId = (String)serverExtra.get("slot_id");
        if (TextUtils.isEmpty(slotId)){
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "slot_id is empty!");
            }
            return;
        }

        if(serverExtra.containsKey("payload")){//是否使用竞价
            String payload = (String)serverExtra.get("payload");
            if(!TextUtils.isEmpty(payload)){
                // Removes the ad cached by the bid from PtgInitManager; a missing or non-splash
                // entry is reported as an empty cache.
                Object adObject = PtgInitManager.getInstance().popBidAdObject(payload);
                if (adObject instanceof PtgSplashAd){
                    // An ad already held is kept and the popped one is not stored.
                    if(mAdModel == null){
                        mAdModel = (PtgSplashAd)adObject;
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
            // The payload branch always ends here, so a request carrying a payload key never falls
            // through to a fresh SDK load.
            return;
        }

        // Copies each serverExtra entry into a Bundle; a value that is not Serializable throws a
        // ClassCastException, which the catch swallows, leaving only the entries copied before it.
        final Bundle bundle = new Bundle();
        try {
            Set<String> set = serverExtra.keySet();
            for (String s : set) {
                bundle.putSerializable(s,(Serializable) serverExtra.get(s));
            }
        }catch (Throwable e){
            //ignore
        }

        PtgInitManager.getInstance().initSDK(context, serverExtra, new PtgInitManager.InitCallback() {
            @Override
            public void onFinish() {
                // Without a bidding listener, startLoad reports only to mLoadListener.
                startLoad(context, bundle, null);

            }
        });

    }

    /**
     * Shows only when a container and a loaded ad both exist; skip, countdown end and render error
     * all surface as onSplashAdDismiss, so the framework sees each as the splash ending.
     */
    @Override
    public void show(Activity activity, final ViewGroup container) {
        PtgLogUtils.d(TAG,"show");
        if (container != null && mAdModel!=null) {
            mAdModel.setSplashInteractionListener(new PtgSplashAd.AdInteractionListener() {//开屏广告交互回调

                @Override
                public void onAdClicked() {
                    PtgLogUtils.d(TAG,"AdInteractionListener_onAdClicked");
                    if(mImpressionListener!=null){
                        mImpressionListener.onSplashAdClicked();
                    }
                }

                @Override
                public void onAdSkip() {
                    PtgLogUtils.d(TAG,"AdInteractionListener_onAdSkip");
                    if(mImpressionListener!=null){
                        mImpressionListener.onSplashAdDismiss();
                    }
                }

                @Override
                public void onAdTimeOver() {
                    PtgLogUtils.d(TAG,"AdInteractionListener_onAdTimeOver");
                    if(mImpressionListener!=null){
                        mImpressionListener.onSplashAdDismiss();
                    }
                }

                @Override
                public void onAdShow() {
                    // View.post queues the callback on the UI thread, so onSplashAdShow runs there
                    // whichever thread the SDK calls onAdShow on.
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            PtgLogUtils.d(TAG,"AdInteractionListener_onAdShow");
                            if(mImpressionListener!=null){
                                mImpressionListener.onSplashAdShow();
                            }
                        }
                    });
                }

                @Override
                public void onRenderError(AdError error) {
                    PtgLogUtils.d(TAG,"AdInteractionListener_onRenderError code: "+ error.getErrorCode() +" msg:"+ error.getMessage());
                    if(mImpressionListener!=null){
                        mImpressionListener.onSplashAdDismiss();
                    }
                }

            });
            mAdModel.showAd(container);
            PtgLogUtils.d(TAG,"showAd");
        }

    }

    /**
     * Same slot_id check and init-then-load sequence as loadCustomNetworkAd, but startLoad gets
     * biddingListener so a price is reported; returns true on every path, including the empty
     * slot_id failure.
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

        // Built the same way as in loadCustomNetworkAd, stopping silently at the first value that
        // is not Serializable.
        final Bundle bundle = new Bundle();
        try {
            Set<String> set = serverExtra.keySet();
            for (String s : set) {
                bundle.putSerializable(s,(Serializable) serverExtra.get(s));
            }
        }catch (Throwable e){
            //ignore
        }

        // startLoad runs only from initSDK's onFinish callback, so the SDK is initialised before
        // the splash request.
        PtgInitManager.getInstance().initSDK(context, serverExtra, new PtgInitManager.InitCallback() {
            @Override
            public void onFinish() {
                startLoad(context, bundle, biddingListener);

            }
        });

        return true;
    }

}
