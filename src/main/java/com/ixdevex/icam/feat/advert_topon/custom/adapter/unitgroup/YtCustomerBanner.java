/*
 * Adapts a banner ad from the SAAllianceAd SDK to the CustomBannerAdapter contract, either as a
 * plain load or as a client-side bid. loadCustomNetworkAd checks app_id and unit_id, initialises
 * through YtCommon and calls loadBannerAd. loadBannerAd creates the SDK ad inside a ThreadUtils
 * pool task and waits for onBannerAdLoad. That callback stores bannerAd, wires click, show and
 * close events, sets the view that getBannerView returns, and then reports either a bid price or a
 * cached load. The isBidding flag decides whether results go to mBiddingListener or mLoadListener,
 * and destory releases bannerAd.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.unitgroup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alliance.ssp.ad.api.SAAllianceAd;
import com.alliance.ssp.ad.api.SAAllianceAdParams;
import com.alliance.ssp.ad.api.SAAllianceAdSdk;
import com.alliance.ssp.ad.api.banner.SABannerAd;
import com.alliance.ssp.ad.api.banner.SABannerAdInteractionListener;
import com.alliance.ssp.ad.api.banner.SABannerAdLoadListener;
import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.tg.appcommon.android.TGLog;

import java.util.Map;
import java.util.UUID;

public class YtCustomerBanner extends CustomBannerAdapter {
    public String appId = "";//应用APPID
    public String unitId = "";//代码位ID


    public static final String LOG_TAG = "TGAdvertLog_YtCustomerBanner";

    /**
     * Stays null until onBannerAdLoad assigns either the SDK's view or a container that wraps the
     * banner.
     */
    public View bannerView;
    public SABannerAd bannerAd;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // Only the presence of both keys is checked. The same message goes out either way: through
        // reportError when bidding, or straight to the load listener with an empty code.
        if (!serverExtra.containsKey("app_id") || !serverExtra.containsKey("unit_id")) {
            if (isBidding) {
                reportError(0, "应用id或广告位id为空，请检查聚合后台下发配置!");
            } else if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "应用id或广告位id为空，请检查聚合后台下发配置!");
            }
            return;
        }

        // Initialisation with the app id happens before the unit id is stored and loadBannerAd
        // starts.
        appId = (String) serverExtra.get("app_id");
        YtCommon.initYouTuiADN(context, appId);
        unitId = (String) serverExtra.get("unit_id");

        loadBannerAd(context);
    }

    @Override
    public View getBannerView() {
        // A null view is only logged, so callers asking before onBannerAdLoad has run get null
        // back.
        if (bannerView == null) {
            TGLog.i(LOG_TAG,"ad view is null, please check if load finish");
        }
        return bannerView;
    }

    @Override
    public String getNetworkName() {
        return YtCommon.getYouTuiName();
    }

    /**
     * Set only by startBiddingRequest and never reset here, so later loads on the same instance
     * keep reporting as bids.
     */
    public boolean isBidding = false;

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        // Must be set before loadCustomNetworkAd so every later callback routes its result to the
        // bidding listener. Returning true only accepts the request.
        isBidding = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    /**
     * A bid failure keeps only msg; a load failure sends code as text, so 393218 becomes "393218".
     * Nothing is sent if the matching listener is null.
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

    @Override
    public void destory() {
        // The SDK ad is destroyed inside a ThreadUtils.runOnUIThread task. bannerView is not
        // cleared here, so getBannerView still returns the last view afterwards.
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAd != null) {
                    bannerAd.destroy();
                    bannerAd = null;
                }
            }
        });
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return YtCommon.getYouTuiSdkVersion();
    }

    public final void loadBannerAd(Context ctx) {
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                SAAllianceAdParams params = new SAAllianceAdParams();
                TGLog.i("Adapter", "----加载优推横幅广告，slotId = " + unitId + "----");
                params.setPosId(unitId);

                Context context = ctx;
                // createSAAllianceAd needs an Activity, so a null or non-Activity context fails
                // the load before any SDK call.
                if (context == null || !(context instanceof Activity)) {
                    reportError(393217, "context is null or context not instanceof Activity");
                    return;
                }

                // Kept local rather than in a field. The load callback captures it to call
                // showBanner when the SDK hands back no view.
                SAAllianceAd allianceAd = SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd((Activity) context);
                if (allianceAd == null) {
                    reportError(393218, "create SAAllianceAd fail");
                    return;
                }
                // Unlike the splash load, no timeout value or timeout callback is involved here;
                // load failures arrive through onError and go to reportError.
                allianceAd.loadSABannerAd(params, null, new SABannerAdLoadListener() {
                    @Override
                    public void onError(int i, String s) {
                        TGLog.i(LOG_TAG, "onAdError, error code = " + i + ", error msg = " + s);
                        reportError(i, s);
                    }

                    @Override
                    public void onBannerAdLoad(SABannerAd saBannerAd, View view_) {
                        // A null ad fails the load even if a view was supplied, and nothing is
                        // stored.
                        if (saBannerAd == null) {
                            reportError(393218, "load fail, SABannerAd is null");
                            return;
                        }
                        bannerAd = saBannerAd;

                        // Display errors raised after loading also go through reportError. In
                        // bidding mode they therefore reach the bidding listener as a bid failure.
                        bannerAd.setBannerAdInteractionListener(new SABannerAdInteractionListener() {
                            @Override
                            public void onAdError(int i, String s) {
                                TGLog.i(LOG_TAG, "onAdError, error code = " + i + ", error msg = " + s);
                                reportError(i, s);
                            }

                            @Override
                            public void onAdShow() {
                                TGLog.i(LOG_TAG,"onAdShow");
                                if (mImpressionEventListener != null) {
                                    mImpressionEventListener.onBannerAdShow();
                                }
                            }

                            @Override
                            public void onAdClick() {
                                TGLog.i(LOG_TAG,"onAdClick");
                                if (mImpressionEventListener != null) {
                                    mImpressionEventListener.onBannerAdClicked();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                TGLog.i(LOG_TAG,"onAdClose: ");
                                if (mImpressionEventListener != null) {
                                    mImpressionEventListener.onBannerAdClose();
                                }
                            }
                        });

                        View view = view_;
                        if (view == null) {
                            // The SDK gave no view, so the banner is shown in a wrapping container
                            FrameLayout container = new FrameLayout(ctx);
                            // WRAP_CONTENT in both directions lets the container take the banner's
                            // own size.
                            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            allianceAd.showBanner(container);
                            view = container;
                        }
                        // Assigned before any listener is told, so getBannerView returns null until
                        // the ad, its listener and the view are all in place.
                        bannerView = view;
                        if (isBidding) {
                            // getECPM's text is parsed. Any parse failure, including a null
                            // string, leaves ecpm at 0, so "abc" ends in "bid ecpm error!".
                            // bannerView has already been set by then.
                            double ecpm = 0;
                            try {
                                ecpm = Double.parseDouble(bannerAd.getECPM());
                            } catch (Exception e) {
                            }
                            if (ecpm <= 0) {
                                reportError(0, "bid ecpm error!");
                                return;
                            }
                            ATAdConst.CURRENCY currency = ATAdConst.CURRENCY.RMB;
                            String bidId = UUID.randomUUID().toString();
                            if (mBiddingListener != null) {
                                // The price is divided by 100 and reported in RMB, so "2500"
                                // becomes 25.0. Each success carries a new random UUID as its bid
                                // id.
                                mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(ecpm / 100,//人民币 单位"分"
                                                bidId, null,
                                                currency),
                                        null);
                            }
                        } else {
                            // Sent only after bannerView is assigned, so a caller reacting to the
                            // cache-loaded signal gets a non-null view from getBannerView.
                            if (mLoadListener != null) {
                                mLoadListener.onAdCacheLoaded();
                            }
                        }
                    }

                    @Override
                    public void onResourceLoad() {
                    }
                });
            }
        });

    }
}
