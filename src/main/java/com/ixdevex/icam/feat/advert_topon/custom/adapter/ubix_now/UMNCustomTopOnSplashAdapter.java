/*
 * Adapts a UMN splash ad to the AnyThink custom splash interface. A load first runs the shared
 * init adapter. A bidding request first sets bidding mode and stores its listener, then loads the
 * same way. Once init succeeds, the adapter builds a screen-sized request, creates the ad and
 * starts loading it. The SDK listener then passes load, exposure, click, dismiss and show-failure
 * events on to the mediation listeners. The ad held in umnSplashAd is used by isAdReady, show and
 * destory.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.ubix_now;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.ubixnow.adtype.splash.api.UMNSplashAd;
import com.ubixnow.adtype.splash.api.UMNSplashInfo;
import com.ubixnow.adtype.splash.api.UMNSplashListener;
import com.ubixnow.adtype.splash.api.UMNSplashParams;
import com.ubixnow.core.api.UMNError;

import java.util.Map;

public class UMNCustomTopOnSplashAdapter extends CustomSplashAdapter {
    public final String logTag = "TGAdvertLog_UMNCustomTopOnSplashAdapter";

    /**
     * Created only after SDK init succeeds, so until then it is null and isAdReady, show and
     * destory leave it alone.
     */
    public UMNSplashAd umnSplashAd;

    /**
     * 请求ID
     */
    public String slotId; // 请求ID
    /**
     * Set by startBiddingRequest before loading and never reset here; onAdLoadSuccess reads it to
     * choose between a cache-loaded notice and a bid price.
     */
    public boolean isBidding = false;
    public ATBiddingListener biddingListener;

    @Override
    public void destory() {
        Log.d(logTag, "destory");
        if (umnSplashAd != null) {
            long delay = 100L;
            // The ad is released after 100 ms through a Handler on the calling thread's looper,
            // not at once; the Handler constructor needs a looper on the current thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    umnSplashAd.destroy();
                }
            }, delay);
        }
    }

    @Override
    public boolean isAdReady() {
        if (umnSplashAd != null) {
            return umnSplashAd.isValid();
        }
        return false;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // The slot id comes from the server extras under slot_id; if the key is missing it is
        // null, and that null goes to the request builder and is returned as the placement id.
        slotId = (String) serverExtra.get("slot_id");
        Log.e(logTag, "loadCustomNetworkAd slotId: " + slotId);
        UMNCustomTopOnInitAdapter.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                // SDK 初始化成功
                // 用于设置开屏广告的宽和高
                int w = ScreenUtils.getScreenWidthDip(context);
                // Height is the real screen height in dp less 100, so a 780 dp screen gives a 680
                // dp splash; width is the full screen width in dp.
                int h = ScreenUtils.getRealScreenHeightDp(context)-100;
                final UMNSplashParams request = new UMNSplashParams.Builder()
                        .setSlotId(slotId)
                        .setSplashHeight(h)
                        .setSplashWidth(w)
                        .build();
                // The load context is cast to Activity, so it must be one.
                umnSplashAd = new UMNSplashAd((Activity) context, request, new UMNSplashListener() {
                    @Override
                    public void onAdLoadSuccess(UMNSplashInfo info) {
                        Log.e(logTag, "onAdLoadSuccess");
                        // The cache-loaded signal is sent only outside bidding mode with a load
                        // listener set; in every other case the price goes to biddingListener if
                        // one is present.
                        if (!isBidding && mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded();
                        } else {
                            // 竞价模式下按分回传出价
                            if (biddingListener != null) {
                                double price = 0;
                                try {
                                    // Any failure while reading or parsing the eCPM string,
                                    // including a null info object, leaves the bid at 0.
                                    price = Double.parseDouble(umnSplashAd.getEcpmInfo().getEcpm());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Log.e(logTag, "onAdLoadSuccess price: " + price);
                                // The price is reported as is in RMB cents, so "350" is a bid of
                                // 350 cents, and the current time in milliseconds serves as the
                                // token.
                                biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, "" + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                            }
                        }
                    }

                    // 广告拉取错误
                    @Override
                    public void onError(UMNError error) {
                        Log.e(logTag, "onError: " + error.toString());
                        notifyATLoadFail(error.getCode(), error.getDesc());
                    }

                    // 广告展现
                    @Override
                    public void onAdExposure() {
                        Log.e(logTag, "onAdExposure");
                        if (mImpressionListener != null) {
                            mImpressionListener.onSplashAdShow();
                        }
                    }

                    // 广告点击
                    @Override
                    public void onAdClicked() {
                        Log.e(logTag, "onAdClicked");
                        if (mImpressionListener != null) {
                            mImpressionListener.onSplashAdClicked();
                        }
                    }

                    @Override
                    public void onAdDismiss(boolean isSkip) {
                        Log.e(logTag, "onAdDismiss");
                        if (mImpressionListener != null) {
                            mImpressionListener.onSplashAdDismiss();
                        }
                    }

                    // 广告展示失败
                    @Override
                    public void showError(UMNError error) {
                        Log.e(logTag, "showError");
                        // A show failure is reported and then followed by a dismiss, so the
                        // mediation flow ends as if the splash had closed; nothing is sent when
                        // error is null.
                        if (mImpressionListener!=null && error != null) {
                            mImpressionListener.onSplashAdShowFail(new UMNCustomTopOnShowError(error.code,error.msg));
                            mImpressionListener.onSplashAdDismiss();
                        }
                    }
                });

                umnSplashAd.loadAd();
            }

            @Override
            public void onFail(String msg) {
                notifyATLoadFail("-1", msg);
            }
        });
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        Log.e(logTag, "show");
        if (umnSplashAd != null) {
            umnSplashAd.show(container);
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener mediationBiddingListener) {
        Log.e(logTag, "startBiddingRequest");
        // The flag and the listener must be set before loading because onAdLoadSuccess reads them;
        // the method always returns true.
        isBidding = true;
        biddingListener = mediationBiddingListener;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    @Override//Adn名称
    public String getNetworkName() {
        return UMNCustomTopOnInitAdapter.getInstance().getNetworkName();
    }

    @Override//代码位ID
    public String getNetworkPlacementId() {
        return slotId;
    }

    @Override //sdk版本号
    public String getNetworkSDKVersion() {
        return UMNCustomTopOnInitAdapter.getInstance().getNetworkVersion();
    }
}
