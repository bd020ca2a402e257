/*
 * Adapts YouTui native feed ads to the AnyThink custom native interface. A load, or a bidding
 * request that first sets bidding mode, reads the app and unit ids, ad type and width from the
 * server parameters. It then starts the shared SDK init and queues requestAd on a pool thread.
 * requestAd creates the SDK ad object and uses unit_type to pick either the plain native feed or
 * the template (express) feed. Each path wraps the loaded ad in a CustomNativeAd kept in nativeAd,
 * then reports a load result or a bid depending on isBidding, with failures going through
 * notifyFail.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.unitgroup;

import android.app.Activity;
import android.content.Context;

import com.alliance.ssp.ad.api.SAAllianceAd;
import com.alliance.ssp.ad.api.SAAllianceAdParams;
import com.alliance.ssp.ad.api.SAAllianceAdSdk;
import com.alliance.ssp.ad.api.SAAllianceNativeFeedAdData;
import com.alliance.ssp.ad.api.expressfeed.SAExpressFeedAd;
import com.alliance.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.alliance.ssp.ad.api.nativead.SANativeFeedAdLoadListener;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.tg.appcommon.android.TGLog;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/*
  自定义优推原生广告Adapter(信息流)
 */
public class YtCustomNativeAdapter extends CustomNativeAdapter {
    public final String logTag = "TGAdvertLog_YtCustomNativeAdapter";
    public String appId = "";
    public String unitId = "";
    /**
     * Chooses the load path in requestAd, "native" or "express"; any other value fails the
     * request, including the empty default when unit_type is absent.
     */
    public String unitType = "";
    /**
     * Kept as text and parsed only on the express path, where it is required.
     */
    public String width = "";
    public String reserved = "";
    /**
     * The wrapped ad handed to the mediation listeners; destory releases and clears it.
     */
    public CustomNativeAd nativeAd;
    public SAAllianceAd saAllianceAd;

    /**
     * Set by startBiddingRequest and never cleared, so once an instance is used for bidding, every
     * later result it sends is a bid.
     */
    public boolean isBidding = false;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> userParams, Map<String, Object> extraParams) {
        TGLog.i(logTag, "----开始加载优推原生广告----");

        // Both ids are required; without them the failure goes to the bidding path, or in load
        // mode straight to the load listener with an empty code.
        if (userParams.containsKey("app_id") && userParams.containsKey("unit_id")) {
            appId = (String) userParams.get("app_id");
            // SDK init starts asynchronously, and requestAd is queued right after it without
            // waiting for init to finish.
            YtCommon.initYouTuiADN(context, appId);

            if (userParams.containsKey("unit_type")) {
                // toString lets the server map hold values that are not strings.
                unitType = userParams.get("unit_type").toString();
            }

            if (userParams.containsKey("width")){
                width = userParams.get("width").toString();
            }

            unitId = (String) userParams.get("unit_id");
            TGLog.i(logTag, "----优推原生广告，slotId = " + unitId +", 类型 = " + unitType +", 宽度 = " + width + "----");
            requestAd(context);

        } else {
            if (isBidding) {
                notifyFail(0, "应用id或广告位id为空，请检查聚合后台下发配置!");
            } else if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "应用id或广告位id为空，请检查聚合后台下发配置!");
            }
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener mediationBiddingListener) {
        // Only the mode flag is set here; results then reach mBiddingListener through notifyFail
        // and the load callbacks, and the method always returns true.
        isBidding = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    /**
     * In bidding mode the code is dropped and a failed bid with no ad is sent; in load mode the
     * code is passed as a string, so 393217 becomes "393217".
     */
    public final void notifyFail(int code, String msg) {
        // 广告加载失败时通知聚合SDK

        // 1. 当前加载为bidding竞价模式时，使用此分支回调
        if (isBidding) {
            if (mBiddingListener != null) {
                mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(msg), null);
            }
        } else {
            // 2. 当前加载为load模式时, 使用此分支回调
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError(String.valueOf(code), msg);
            }
        }
    }

    /**
     * Release is posted to the UI thread and nativeAd is set to null, so a second call finds
     * nothing to destroy.
     */
    @Override
    public void destory() {
        // 在主线程释放广告资源
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (nativeAd != null) {
                    nativeAd.destroy();
                    nativeAd = null;
                }
            }
        });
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
    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEurope) {
        return false;
    }

    public final void requestAd(Context context) {
        // Everything below runs on a pool thread, so the SDK calls and the failure callbacks
        // happen off the caller's thread.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                SAAllianceAdParams params = new SAAllianceAdParams();

                TGLog.i(logTag, "----加载优推原生广告，slotId = " + unitId +", 类型 = " + unitType +", 宽度 = " + width + "----");
                params.setPosId(unitId);

                // The SDK ad object is built from an Activity; any other context, or null, fails
                // with 393217 before a request is made.
                if (context != null && context instanceof Activity) {
                    saAllianceAd = SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd((Activity) context);
                    if (saAllianceAd == null) {
                        // A null ad object fails with 393218, the same code used when a load
                        // returns no ad.
                        notifyFail(393218, "create SAAllianceAd fail");
                        return;
                    }

                    switch (unitType) {
                        // 信息流广告
                        case "native":
                            loadNativeFeed(context, params);
                            break;

                        // 信息流广告模板
                        case "express":
                            if (width.isEmpty()) {
                                notifyFail(393217, "width is empty");
                                return;
                            }
                            try {
                                // A width that is not an integer is only logged and the express
                                // load still runs: "360" sets 360, while "360dp" throws and skips
                                // both setters.
                                params.setImageAcceptedWidth(Integer.valueOf(width));
                                params.setImageAcceptedHeight(0);  // 高度传0
                            }catch (Exception e) {
                                TGLog.i(logTag, "set params error");
                                e.printStackTrace();
                            }
                            loadExpressFeed(context, params);
                            break;

                        default:
                            notifyFail(393217, "未监测到原生广告类型标识，请检查聚合后台下发配置");
                            break;
                    }
                } else {
                    notifyFail(393217, "context is null or context not instanceof Activity");
                }
            }
        });
    }

    /**
     * 加载信息流广告
     */
    public final void loadNativeFeed(Context context, SAAllianceAdParams params) {
        saAllianceAd.loadSANativeFeedAd(params, new SANativeFeedAdLoadListener() {
            @Override
            public void onError(int code, String msg) {
                // 广告加载失败
                TGLog.i(logTag, "onAdError, error code = " + code + ", error msg = " + msg);
                notifyFail(code, msg);
            }

            @Override
            public void onNativeFeedAdLoad(SAAllianceNativeFeedAdData adData) {
                // 广告加载成功
                TGLog.i(logTag, "onNativeFeedAdLoad");
                // A null result counts as an empty load and fails with 393218.
                if (adData == null) {
                    notifyFail(393218, "load fail, ad list is null");
                    return;
                }
                // The wrapper is built before the price check, so a rejected bid still leaves it
                // in nativeAd.
                nativeAd = new YtFeedNativeAd(context, adData);
                if (isBidding) {
                    double price = 0.0;
                    try{
                        // An eCPM that is null or cannot be parsed leaves the price at 0, and like
                        // any other non-positive value this rejects the bid.
                        price = Double.parseDouble(adData.getECPM());
                    }catch (Exception e){ }
                    if(price <= 0.0d){
                        notifyFail(0, "bid ecpm error!");
                        return;
                    }
                    ATAdConst.CURRENCY currency = ATAdConst.CURRENCY.RMB;
                    String bidToken = UUID.randomUUID().toString();
                    if (null != mBiddingListener) {
                        // The eCPM is divided by 100 and reported in RMB, so "1250" becomes a bid
                        // of 12.5; each bid gets a fresh random token and carries the wrapped ad
                        // as its cached ad.
                        mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price / 100, bidToken, null, currency), nativeAd);
                    }
                } else {
                    if (mLoadListener != null) {
                        // 通知聚合广告加载成功，并返回了CustomNativeAd对象
                        mLoadListener.onAdCacheLoaded(nativeAd);
                    }
                }
            }

            @Override
            public void onResourceLoad() {
                // 广告资源加载
            }
        });
    }

    /**
     * 加载模板信息流广告
     */
    public final void loadExpressFeed(Context context, SAAllianceAdParams params) {
        saAllianceAd.loadSAExpressFeedAd(params, null, new SAExpressFeedAdLoadListener() {
            @Override
            public void onError(int code, String msg) {
                // 广告加载失败
                TGLog.i(logTag, "onAdError, error code = " + code + ", error msg = " + msg);
                notifyFail(code, msg);
            }

            @Override
            public void onExpressFeedAdLoad(List<SAExpressFeedAd> list) {
                // 广告加载成功
                if (list == null || list.isEmpty()) {
                    notifyFail(393218, "load fail, ad list is null");
                    return;
                }
                // Only the first entry in the list is used and stored in nativeAd. Success or a bid
                // is reported only when that ad's render succeeds, not at load time.
                for (SAExpressFeedAd adData : list.subList(0, 1)) {
                    // The callback keeps a reference to this entry, so the price read after
                    // rendering belongs to the ad that rendered, and a render failure goes to
                    // notifyFail like a load error.
                    nativeAd = new YtFeedExpressAd(context, adData, new YtFeedExpressAd.ExpressRenderCallback() {
                        @Override
                        public void onRenderFail(int code, String msg) {
                            notifyFail(code, msg);
                        }

                        @Override
                        public void onRenderSuccess() {
                            TGLog.i(logTag, "express render success");
                            if (isBidding) {
                                // 出价
                                double price = 0.0;
                                try{
                                    // The price rules match the plain feed: values that are
                                    // non-positive or cannot be parsed fail the bid, and any other
                                    // value is sent divided by 100, in RMB.
                                    price = Double.parseDouble(adData.getECPM());
                                }catch (Exception e){ }
                                if(price <= 0.0d){
                                    notifyFail(0, "bid ecpm error!");
                                    return;
                                }
                                ATAdConst.CURRENCY currency = ATAdConst.CURRENCY.RMB;
                                String bidToken = UUID.randomUUID().toString();
                                if (null != mBiddingListener) {
                                    mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price / 100, bidToken, null, currency), nativeAd);
                                }
                            } else {
                                // 通知聚合广告加载成功
                                if (mLoadListener != null) {
                                    mLoadListener.onAdCacheLoaded(nativeAd);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onResourceLoad() {
                // 广告资源加载
            }
        });
    }
}
