/*
 * Presents an express (SDK-rendered) UBiX native bean as a framework CustomNativeAd. The
 * constructor renders the bean into its own UMNNativeAdView. It then forwards exposure, click,
 * close and video events to the framework's notify methods. Lifecycle and validity calls are
 * passed through to the bean.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.ubix_now;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.ubixnow.adtype.nativead.api.UMNNativeAdBean;
import com.ubixnow.adtype.nativead.api.UMNNativeAdView;
import com.ubixnow.adtype.nativead.api.UMNNativeEventListener;
import com.ubixnow.adtype.nativead.api.UMNNativeMediaListener;

public class UMNCustomTopOnNativeExpressAd extends CustomNativeAd {
    public final String logTag = "TGAdvertLog_UMNCustomTopOnNativeExpressAd";
    /**
     * Every lifecycle method below, except getAdMediaView, delegates to this bean.
     */
    public final UMNNativeAdBean bean;
    public final UMNNativeAdView adView;

    public UMNCustomTopOnNativeExpressAd(Context context, UMNNativeAdBean ad) {
        adView = new UMNNativeAdView(context);
        this.bean = ad;
        // Mirrors the express type as the source type: "1" and "2" pass through, and any other
        // value becomes "0".
        if (bean.getNativeExpressType().equals("1")) {
            mAdSourceType = "1";
        } else if (bean.getNativeExpressType().equals("2")) {
            mAdSourceType = "2";
        } else {
            mAdSourceType = "0";
        }
        // Closing the ad is reported to the framework as a dislike click.
        ad.setNativeEventListener(new UMNNativeEventListener() {

            @Override
            public void onAdExposure() {
                //广告曝光回调
                Log.e(logTag, "onAdExposure");
                notifyAdImpression();
            }

            @Override
            public void onAdClicked() {
                //广告点击回调
                Log.e(logTag, "onAdClicked");
                notifyAdClicked();
            }

            @Override
            public void onAdClose() {
                //广告关闭回调
                Log.e(logTag, "onAdClose");
                notifyAdDislikeClick();
            }
        });
        // The video error callback carries no details, so a fixed code "-1" and message are
        // reported.
        ad.setNativeMediaListener(new UMNNativeMediaListener() {
            @Override
            public void onVideoStart() {
                Log.e(logTag, "onVideoStart");
                notifyAdVideoStart();
            }

            @Override
            public void onVideoEnd() {
                Log.e(logTag, "onVideoEnd");

                notifyAdVideoEnd();
            }

            @Override
            public void onVideoError() {
                Log.e(logTag, "onVideoError");
                notifyAdVideoVideoPlayFail("-1", "onVideoError");
            }
        });

        // Rendering and registration happen here, before the object reaches the framework, so
        // getAdMediaView returns a view that is already filled and tracked.
        ad.renderView(adView, null);
        ad.register(adView, null);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (bean != null) {
            bean.destory();
        }
    }

    @Override
    public View getAdMediaView(Object... objects) {
        return adView;
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }

    @Override
    public boolean isValid() {
        // Reports invalid when there is no bean. Otherwise the SDK's own validity check decides.
        if (bean != null) {
            return bean.isValid();
        }
        return false;
    }

    @Override
    public void onPause() {
        if (bean != null) {
            bean.onPause();
        }
    }

    @Override
    public void onResume() {
        if (bean != null) {
            bean.onResume();
        }
    }
}
