/*
 * Adapts a splash ad from the SAAllianceAd SDK to the CustomSplashAdapter contract, either as a
 * plain load or as a client-side bid. loadCustomNetworkAd reads app_id and unit_id from
 * serverExtra, initialises through YtCommon and calls startLoad. startLoad creates the SDK ad
 * inside a ThreadUtils.runOnThreadPool task and reports success, bid price or failure through
 * reportError and the inherited listeners. The isBidding flag, set by startBiddingRequest before
 * loading, picks which listener each outcome reaches. The allianceAd and splashAd fields are
 * shared with show, isAdReady and destory, so show draws nothing until a load has stored
 * allianceAd.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.unitgroup;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alliance.ssp.ad.api.SAAllianceAd;
import com.alliance.ssp.ad.api.SAAllianceAdParams;
import com.alliance.ssp.ad.api.SAAllianceAdSdk;
import com.alliance.ssp.ad.api.splash.SASplashAd;
import com.alliance.ssp.ad.api.splash.SASplashAdInteractionListener;
import com.alliance.ssp.ad.api.splash.SASplashAdLoadListener;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.tg.appcommon.android.TGLog;

import java.util.Map;
import java.util.UUID;

public class YtCustomSplashAdapter extends CustomSplashAdapter {

    public String appId = "";//应用APPID
    /**
     * Also returned by getNetworkPlacementId and passed to the SDK as the position id in
     * startLoad.
     */
    public String unitId = "";//代码位ID

    public static final String LOG_TAG = "TGAdvertLog_YtCustomerSplash";



    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // Both keys must be present, or no SDK work starts. When bidding, the error goes through
        // reportError; otherwise it goes straight to the load listener with an empty code.
        if (!serverExtra.containsKey("app_id") || !serverExtra.containsKey("unit_id")
        ) {
            if (isBidding) {
                reportError(0, "app_id or unit_id is empty!");
            } else if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "app_id or unit_id is empty!");
            }
            return;
        }
        // The SDK is initialised with the app id before the unit id is stored, so startLoad runs
        // only after YtCommon.initYouTuiADN.
        appId = (String) serverExtra.get("app_id");
        YtCommon.initYouTuiADN(context, appId);
        unitId = (String) serverExtra.get("unit_id");

        startLoad(context);
    }

    /**
     * Starts false, and in this class only startBiddingRequest sets it. Nothing here resets it, so
     * once a bid request has run, later loads on the same instance also report as bids.
     */
    public boolean isBidding = false;

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        TGLog.i(LOG_TAG,"----开始加载开屏竞价广告----");
        // Must be set before loadCustomNetworkAd, because that call and every callback read it to
        // route results. Returning true only accepts the request; the outcome arrives later
        // through mBiddingListener.
        isBidding = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    /**
     * Routes a failure by mode. A bid failure carries only msg and drops code, while a load
     * failure passes code as text, so 393217 becomes "393217". Either branch does nothing if its
     * listener is null.
     */
    public final void reportError(int code, String msg) {
        if (isBidding) {
            if (mBiddingListener != null) {
                mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(msg), null);
            }
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError(String.valueOf(code), msg);
            }
        }
    }


    /**
     * Draws only when a load has stored allianceAd and a container is given. Existing children are
     * removed first so the splash is the container's only content.
     */
    private void showSplashAd(ViewGroup viewGroup) {
        if (allianceAd != null) {
            if (viewGroup != null) {
                viewGroup.removeAllViews();
                allianceAd.showSplash(viewGroup);
            }
        }
    }

    private void destroyAd(){
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    @Override
    public void destory() {
        // destroyAd is posted through ThreadUtils.runOnUIThread rather than run inline. Clearing
        // splashAd makes isAdReady return false afterwards.
        ThreadUtils.runOnUIThread(YtCustomSplashAdapter.this::destroyAd);
    }

    @Override
    public String getNetworkName() {
        return YtCommon.getYouTuiName();
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return YtCommon.getYouTuiSdkVersion();
    }

    @Override
    public boolean isAdReady() {
        // Readiness follows splashAd alone, which is set in onSplashAdLoad and cleared by
        // destroyAd.
        return splashAd != null;
    }

    /**
     * allianceAd is a field because show later calls showSplash on it; splashAd holds the loaded
     * ad for readiness, ECPM and destruction.
     */
    public SAAllianceAd allianceAd;
    public SASplashAd splashAd;

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        ThreadUtils.runOnUIThreadByThreadPool(() -> showSplashAd(viewGroup));
    }

    public final void startLoad(Context ctx) {
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                SAAllianceAdParams params = new SAAllianceAdParams();
                TGLog.i(LOG_TAG,"----加载优推开屏广告，slotId = " + unitId + "----");
                params.setPosId(unitId);
                Context context = ctx;

                // Only an Activity is accepted, because createSAAllianceAd takes one.
                if (context == null || !(context instanceof Activity)) {
                    reportError(393217, "context is null or context not instanceof Activity");
                    return;
                }
                allianceAd = SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd((Activity) context);
                if (allianceAd == null) {
                    reportError(393218, "create SAAllianceAd fail");
                    return;
                }
                // onTimeOut and onError both end in reportError, so a failed load reaches the same
                // listener as a missing key. onResourceLoad does nothing.
                allianceAd.loadSASplashAd(params, null, 3000, new SASplashAdLoadListener() {
                    @Override
                    public void onResourceLoad() {
                    }

                    @Override
                    public void onSplashAdLoad(SASplashAd saSplashAd) {
                        if (saSplashAd == null) {
                            reportError(393218, "load fail, saSplashAd is null");
                            return;
                        }
                        // Stored before the bid check, so isAdReady returns true from here on,
                        // whichever branch follows.
                        splashAd = saSplashAd;

                        if (isBidding) {
                            // getECPM's text is parsed. Any parse failure, including a null
                            // string, leaves ecpm at 0, and the check below turns that into a bid
                            // failure.
                            double ecpm = 0;
                            try {
                                ecpm = Double.parseDouble(splashAd.getECPM()) ;
                            } catch (Exception e) {
                            }
                            if (ecpm <= 0) {
                                reportError(0, "bid ecpm error!");
                                return;
                            }
                            ATAdConst.CURRENCY currency = ATAdConst.CURRENCY.RMB;
                            String bidId = UUID.randomUUID().toString();
                            if (mBiddingListener != null) {
                                // The price is divided by 100 before being reported in RMB, so an
                                // ECPM of "1500" becomes 15.0. Each success gets a fresh random
                                // UUID as its bid id.
                                mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(ecpm / 100,//人民币 单位"分"
                                                bidId, null,
                                                currency),
                                        null);
                            }
                        } else {
                            if (mLoadListener != null) {
                                mLoadListener.onAdCacheLoaded();
                            }
                        }

                        // Attached only after the load or bid has been reported; a failed bid
                        // returns earlier and never reaches this point. A skip and a natural
                        // time-out are both reported as a dismiss.
                        splashAd.setSplashAdInteractionListener(new SASplashAdInteractionListener() {
                            @Override
                            public void onAdClick() {
                                TGLog.i(LOG_TAG,"onAdClick");
                                if (mImpressionListener != null) {
                                    mImpressionListener.onSplashAdClicked();
                                }
                            }

                            @Override
                            public void onAdShow() {
                                TGLog.i(LOG_TAG, "onAdShow");
                                if (mImpressionListener != null) {
                                    mImpressionListener.onSplashAdShow();
                                }
                            }

                            @Override
                            public void onAdSkip() {
                                TGLog.i(LOG_TAG,"onAdSkip");
                                if (mImpressionListener != null) {
                                    mImpressionListener.onSplashAdDismiss();
                                }
                            }

                            @Override
                            public void onAdTimeOver() {
                                TGLog.i(LOG_TAG, "onAdTimeOver");
                                if (mImpressionListener != null) {
                                    mImpressionListener.onSplashAdDismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onTimeOut() {
                        reportError(393218, "load time out");
                    }

                    @Override
                    public void onError(int i, String s) {
                        TGLog.i(LOG_TAG, "onAdError, error code = " + i + ", error msg = " + s);
                        reportError(i, s);
                    }
                });
            }
        });
    }
}
