/*
 * Adapts an external ad SDK's interstitial ads to the mediation framework's custom interstitial
 * adapter. loadCustomNetworkAd reads the app and unit ids from the server extras, initialises the
 * SDK, then passes loading to a thread pool. startBiddingRequest runs the same path with the
 * bidding flag set, and that flag decides whether results go to the bidding listener or the load
 * listener. A loaded ad is kept in interstitialAd, which makes isAdReady true; its listeners
 * forward show, click, close, video and error events to the impression listener. show displays the
 * ad through allianceAd on the UI thread, and destory releases the loaded ad.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.unitgroup;

import android.app.Activity;
import android.content.Context;

import com.alliance.ssp.ad.api.SAAllianceAd;
import com.alliance.ssp.ad.api.SAAllianceAdParams;
import com.alliance.ssp.ad.api.SAAllianceAdSdk;
import com.alliance.ssp.ad.api.interstitial.SAInterstitialAd;
import com.alliance.ssp.ad.api.interstitial.SAInterstitialAdInteractionListener;
import com.alliance.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.alliance.ssp.ad.api.interstitial.SAInterstitialAdVideoListener;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.tg.appcommon.android.TGLog;

import java.util.Map;
import java.util.UUID;

public class YtCustomerInterstitial extends CustomInterstitialAdapter {
    public static final String TAG = "TGAdvertLog_YtCustomerInterstitial";

    /**
     * Filled from the server extras in loadCustomNetworkAd. unitId is both the position id sent to
     * the SDK and the value getNetworkPlacementId returns, and it stays empty until a load starts.
     */
    public String appId = "";
    public String unitId = "";
    /**
     * Created from the Activity on each load. show calls showInterstitial on it, so a show before
     * a successful createSAAllianceAd does nothing.
     */
    public SAAllianceAd allianceAd;
    /**
     * Set only when the SDK load callback delivers a non-null ad. isAdReady tests it and destory
     * clears it.
     */
    public SAInterstitialAd interstitialAd;
    /**
     * Selects where results go: true sends them to mBiddingListener as C2S bidding results, false
     * sends them to mLoadListener. startBiddingRequest sets it and nothing in this class resets
     * it.
     */
    public boolean bidding = false;

    /**
     * Runs on a pooled thread through startLoad. The SDK manager needs an Activity, so a null or
     * non-Activity context is reported as an error without calling the SDK.
     */
    private void loadInterstitial(Context context) {
        SAAllianceAdParams saAllianceAdParams = new SAAllianceAdParams();
        TGLog.i("Adapter", "----加载优推插屏广告，slotId = " + unitId + "----");
        saAllianceAdParams.setPosId(unitId);
        //activity为activity的上下文
        if (context != null && context instanceof Activity) {
            allianceAd = SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd((Activity) context);
            if (allianceAd == null) {
                reportError(393218, "create SAAllianceAd fail");
                return;
            }
            // The result arrives asynchronously: onInterstitialAdLoad handles success and onError
            // handles SDK failure, and both can end in reportError.
            allianceAd.loadSAInterstitialAd(saAllianceAdParams, new SAInterstitialAdLoadListener() {
                @Override
                public void onInterstitialAdLoad(SAInterstitialAd saInterstitialAd) {
                    if (saInterstitialAd == null) {
                        reportError(393218, "load fail, saInterstitialAd is null");
                        return;
                    }

                    // Stored before the price check, so isAdReady reports true from here on, even
                    // when the bid below is rejected.
                    interstitialAd = saInterstitialAd;

                    if (bidding) {
                        double price = 0.0d;
                        try {
                            // A parse failure leaves price at 0, which the next check rejects. For
                            // example, "250" becomes 250.0 and is reported as 2.5 after the
                            // division by 100, while "abc" or "0" leads to reportError(0, ...).
                            price = Double.parseDouble(interstitialAd.getECPM());
                        } catch (Exception ignored) {
                        }
                        if (price <= 0) {
                            reportError(0, "bid ecpm error!");
                            return;
                        }
                        ATAdConst.CURRENCY currency = ATAdConst.CURRENCY.RMB;
                        // A new random token is made for each bid, and the price is reported in
                        // RMB.
                        String token = UUID.randomUUID().toString();
                        if (mBiddingListener != null) {
                            mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price / 100, token, null, currency), null);
                        }
                    } else {
                        // Without bidding, a successful load is reported to the load listener as a
                        // cached ad.
                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded();
                        }
                    }

                    interstitialAd.setInterstitialAdInteractionListener(new SAInterstitialAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            TGLog.i(TAG, "onAdShow");
                            if (mImpressListener != null) {
                                mImpressListener.onInterstitialAdShow();
                            }
                        }

                        @Override
                        public void onAdDismiss() {
                            TGLog.i(TAG, "onAdDismiss");
                            if (mImpressListener != null) {
                                mImpressListener.onInterstitialAdClose();
                            }
                        }

                        @Override
                        public void onAdClick() {
                            TGLog.i(TAG, "onAdClick");
                            if (mImpressListener != null) {
                                mImpressListener.onInterstitialAdClicked();
                            }
                        }

                        // Skipping the video is reported as a close, the same as onAdDismiss.
                        @Override
                        public void onSkippedVideo() {
                            TGLog.i(TAG, "onSkippedVideo");
                            if (mImpressListener != null) {
                                mImpressListener.onInterstitialAdClose();
                            }
                        }

                        @Override
                        public void onAdError(int code, String msg) {
                            TGLog.i(TAG, "onAdError, error code = " + code + ", error msg = " + msg);
                            // Errors after loading go to the impression listener, since the load
                            // or bid result has already been reported.
                            if (mImpressListener != null) {
                                mImpressListener.onInterstitialAdVideoError(String.valueOf(code), msg);
                            }
                        }
                    });

                    // Only video errors, start and completion are forwarded. Load and pause are
                    // only logged.
                    interstitialAd.setInterstitialAdVideoListener(new SAInterstitialAdVideoListener() {
                        @Override
                        public void onVideoLoad() {
                            TGLog.i(TAG, "onVideoLoad");
                        }

                        @Override
                        public void onVideoError(int code, String msg) {
                            TGLog.i(TAG, "onAdError, error code = " + code + ", error msg = " + msg);
                            if (mImpressListener != null) {
                                mImpressListener.onInterstitialAdVideoError(String.valueOf(code), msg);
                            }
                        }

                        @Override
                        public void onVideoStartPlay() {
                            TGLog.i(TAG, "onVideoStartPlay");
                            if (mImpressListener != null) {
                                mImpressListener.onInterstitialAdVideoStart();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            TGLog.i(TAG, "onVideoPause");
                        }

                        @Override
                        public void onVideoComplete() {
                            TGLog.i(TAG, "onVideoComplete");
                            if (mImpressListener != null) {
                                mImpressListener.onInterstitialAdVideoEnd();
                            }
                        }
                    });
                }

                @Override
                public void onResourceLoad() {
                    // 插屏广告资源加载完毕
                }

                // SDK load failures keep the SDK's code and message, and reportError sends them to
                // whichever listener the bidding flag selects.
                @Override
                public void onError(int code, String msg) {
                    TGLog.i(TAG, "onAdError, error code = " + code + ", error msg = " + msg);
                    reportError(code, msg);
                }
            });
        } else {
            reportError(393217, "context is null or context not instanceof Activity");
        }
    }

    /**
     * Sets the flag before loading, so both the success report and every reportError during this
     * load go to the bidding listener. It returns true at once, and the outcome arrives later
     * through mBiddingListener.
     */
    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras,
                                       ATBiddingListener biddingListener) {
        bidding = true;
        loadCustomNetworkAd(context, serviceExtras, localExtras);
        return true;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        TGLog.i(TAG, "loadCustomNetworkAd, serverExtra = " + serverExtra + ", localExtra = " + localExtra);
        // Only the presence of the keys is checked, so a key that is present with a null value
        // still passes. A missing key is reported before any SDK call.
        if (!serverExtra.containsKey("app_id") || !serverExtra.containsKey("unit_id")) {
            // 广告位不存在
            reportError(393217, "应用id或广告位id为空，请检查聚合后台下发配置!");
            return;
        }

        // 初始化ADN
        appId = (String) serverExtra.get("app_id");
        // The SDK is initialised with the current app id on every load, before the unit id is read
        // and loading starts.
        YtCommon.initYouTuiADN(context, appId);

        unitId = (String) serverExtra.get("unit_id");

        startLoad(context);
    }

    /**
     * The adapter's single path for failures. In bidding mode the code is dropped and only msg
     * goes into ATBiddingResult.fail; otherwise the code is passed as a string to onAdLoadError. A
     * null listener turns the call into a no-op.
     */
    public final void reportError(int code, String msg) {
        if (bidding) {
            // 如果是竞价广告，C2S竞价结果回调
            if (mBiddingListener != null) {
                mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(msg), null);
            }
        } else {
            //加载回调
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError(String.valueOf(code), msg);
            }
        }
    }

    /**
     * Moves loadInterstitial onto a pooled thread, so loadCustomNetworkAd returns without waiting
     * for the SDK.
     */
    public final void startLoad(final Context context) {
        ThreadUtils.runOnThreadPool(() -> loadInterstitial(context));
    }

    @Override
    public void destory() {
        // Posted to the UI thread. It clears interstitialAd so isAdReady becomes false, and leaves
        // allianceAd as it is.
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
            }
        });
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public boolean isAdReady() {
        return interstitialAd != null;
    }

    @Override
    public String getNetworkSDKVersion() {
        return YtCommon.getYouTuiSdkVersion();
    }

    @Override
    public String getNetworkName() {
        return YtCommon.getYouTuiName();
    }

    @Override
    public void show(Activity activity) {
        // Posted through the thread pool onto the UI thread. If the activity is null or allianceAd
        // is missing, show does nothing and reports nothing.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                //activity为展示广告的activity，用来展示广告，不能为空
                if (allianceAd != null && activity != null) {
                    allianceAd.showInterstitial(activity);
                }
            }
        });
    }
}
