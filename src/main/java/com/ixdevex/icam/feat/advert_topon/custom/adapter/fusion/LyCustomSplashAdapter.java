/*
 * Adapts a splash ad from the ad SDK to the mediation framework's custom splash adapter. A load,
 * or a client-side bid through startBiddingRequest, reads the slot id, initializes the SDK through
 * the shared LyCustomInitManager singleton, and only then requests the ad in loadSplashAd. The
 * loaded SplashAd is kept in a field that isAdReady, show and destory share. A successful load is
 * reported to the bidding listener when the bid flag is set, and to the load listener otherwise.
 * show later posts the SDK's showAd onto the container.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.fusion;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.leyou.fusionsdk.api.AdSdk;
import com.leyou.fusionsdk.api.FusionAdNative;
import com.leyou.fusionsdk.api.SplashAd;
import com.leyou.fusionsdk.model.AdCode;

import java.util.Map;

public class LyCustomSplashAdapter extends CustomSplashAdapter {
    public final String TAG = LyCustomSplashAdapter.class.getSimpleName();

    /**
     * Set from the "slot_id" server extra by readSlotId; an empty value ends the load before SDK
     * init, and it is also reported as the network placement id.
     */
    public String unitId;
    /**
     * Stays null until the load callback delivers a non-null ad, and is cleared again by destory;
     * both isAdReady and show depend on it.
     */
    public SplashAd splashAd;

    /**
     * Set only by startBiddingRequest; the load callback checks it to choose between the bidding
     * listener and the load listener.
     */
    public boolean isC2SBidding = false;

    /**
     * Ready only when an ad has been delivered and the SDK still reports it as valid.
     */
    @Override
    public boolean isAdReady() {
        return splashAd != null && splashAd.isValid();
    }

    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        readSlotId(serverExtra, localExtra);
        if (TextUtils.isEmpty(unitId)) {
            notifyATLoadFail("", "Ly unitId is empty.");
            return;
        }

        // Only the SDK load gets the application context; init still receives the context passed
        // in.
        final Context appContext = context.getApplicationContext();

        // The ad request starts only after init succeeds; an init failure is reported as a load
        // failure with an empty error code.
        LyCustomInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadSplashAd(appContext, serverExtra);
            }

            @Override
            public void onFail(String msg) {
                notifyATLoadFail("", msg);
            }
        });
    }


    @Override
    public void show(Activity activity, final ViewGroup container) {
        // With no container the ad cannot show, so a show failure and then a dismiss are sent,
        // letting the framework close the splash flow; nothing is sent if no impression listener
        // is set.
        if (container == null) {
            if (mImpressionListener != null) {
                mDismissType = 99;
                mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "", "Container is null"));
                mImpressionListener.onSplashAdDismiss();
            }
            return;
        }

        // When the ad is not ready, show returns without calling any listener.
        if (isAdReady() && splashAd != null) {
            // Posting defers showAd to the container's message queue; splashAd is checked again
            // inside because destory may clear it before the runnable runs.
            container.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (splashAd != null) {
                            splashAd.showAd(container);
                        }
                    } catch (Throwable e) {
                        if (mImpressionListener != null) {
                            mDismissType = 99;
                            mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "", "Ly Splash show with exception"));
                            mImpressionListener.onSplashAdDismiss();
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean startBiddingRequest(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        // The flag must be set before loading, because the shared load callback reads it; true is
        // returned at once, and a later failure arrives through notifyATLoadFail.
        isC2SBidding = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    /**
     * Requires unitId to be set already, which loadCustomNetworkAd does before it calls this.
     */
    public final void loadSplashAd(Context context, Map<String, Object> serverExtra) {
        AdCode adCode = new AdCode.Builder()
                        .setCodeId(unitId)
                        .build();
        AdSdk.getAdManager().createAdNative(context).loadSplashAd(adCode, new FusionAdNative.SplashAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                // A load error is reported both as a load failure and, if an impression listener
                // exists, as a show failure followed by a dismiss.
                notifyATLoadFail(code + "", message);
                if (mImpressionListener != null) {
                    mDismissType = 99;
                    mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", code + "", message));
                    mImpressionListener.onSplashAdDismiss();
                }
            }

            @Override
            public void onSplashAdLoad(SplashAd splashAD) {
                // A null ad from the SDK counts as a failed load, and splashAd stays unset.
                if (splashAD == null) {
                    notifyATLoadFail("", "Ly: ad had been destroy.");
                    return;
                }
                splashAd = splashAD;

                // Maps SDK events onto the framework: show to onSplashAdShow, click to
                // onSplashAdClicked, close to onSplashAdDismiss; exposure is ignored.
                splashAd.setAdInteractionListener(new SplashAd.AdInteractionListener() {
                    @Override
                    public void onAdExposure() {
                    }

                    @Override
                    public void onAdShow() {
                        if (mImpressionListener != null) {
                            mImpressionListener.onSplashAdShow();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (mImpressionListener != null) {
                            mImpressionListener.onSplashAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (mImpressionListener != null) {
                            mImpressionListener.onSplashAdDismiss();
                        }
                    }
                });

                if(isC2SBidding) {
                    if (mBiddingListener != null) {
                        // The SDK's eCPM is the bid price in RMB cents, so an eCPM of 1500 bids
                        // 1500 cents; the current time in milliseconds serves as the token, and
                        // the ad is wrapped in LyBiddingNotice for the result.
                        double price = splashAd.getEcpm();
                        LyBiddingNotice biddingNotice = new LyBiddingNotice(splashAd);
                        mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, System.currentTimeMillis()+"", biddingNotice, ATAdConst.CURRENCY.RMB_CENT), null);
                    }
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                }
            }
        });
    }


    @Override
    public void destory() {

        // Only drops the reference; afterwards isAdReady returns false, and a show runnable that
        // is still queued skips showAd.
        splashAd = null;
    }

    /**
     * The network name, init manager and SDK version all come from the LyCustomInitManager
     * singleton.
     */
    @Override
    public String getNetworkName() {
        return LyCustomInitManager.getInstance().getNetworkName();
    }

    @Override
    public ATInitMediation getMediationInitManager() {
        return LyCustomInitManager.getInstance();
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return LyCustomInitManager.getInstance().getNetworkVersion();
    }


    /**
     * Only the server extra is read here; localExtra does not affect the slot id.
     */
    public final void readSlotId(Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        unitId = ATInitMediation.getStringFromMap(serverExtra, "slot_id");

    }
}
