/*
 * Wraps an SDK express feed ad as a native-express ad for the mediation framework. The constructor
 * attaches interaction and video listeners that turn SDK events into the base class's notify
 * calls, then starts rendering. The rendered view arrives in onRenderSuccess and is stored in
 * adView, which getAdMediaView returns and isValid tests. Render success and failure are also
 * passed to the ExpressRenderCallback, which may be null.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.unitgroup;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alliance.ssp.ad.api.expressfeed.SAExpressFeedAd;
import com.alliance.ssp.ad.api.expressfeed.SAExpressFeedAdInteractionListener;
import com.alliance.ssp.ad.api.expressfeed.SAExpressFeedAdVideoListener;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class YtFeedExpressAd extends CustomNativeAd {

    /**
     * Receives render results from the constructor's SDK listener. If it is null, those results
     * are only logged, or stored in adView on success.
     */
    public interface ExpressRenderCallback {
        void onRenderSuccess();
        void onRenderFail(int code, String msg);
    }

    public static final String TAG = "YtFeedExpressAd";
    public SAExpressFeedAd expressAd;
    public ExpressRenderCallback renderCallback;

    /**
     * The listeners are registered before the render() call at the end, so render results have
     * somewhere to arrive.
     */
    public YtFeedExpressAd(Context context, SAExpressFeedAd expressFeedAd, ExpressRenderCallback callback) {
        expressAd = expressFeedAd;
        renderCallback = callback;

        expressFeedAd.setExpressFeedAdInteractionListener(new SAExpressFeedAdInteractionListener() {
            @Override
            public void onRenderFail(int code, String msg) {
                Log.e(TAG, "onRenderFail: code = " + code + ", msg = " + msg);
                if (callback != null) {
                    callback.onRenderFail(code, msg);
                }
            }

            @Override
            public void onRenderSuccess(View adView) {
                Log.i("Adapter", "callback onRenderSuccess");
                if (callback != null) {
                    callback.onRenderSuccess();
                }
                // Assigned after the callback runs, so inside callback.onRenderSuccess both
                // isValid and getAdMediaView still see no view.
                YtFeedExpressAd.this.adView = adView;
            }

            @Override
            public void onAdClick() {
                notifyAdClicked();
            }

            // Closing the express ad is reported to the framework as a dislike click.
            @Override
            public void onAdClose() {
                notifyAdDislikeClick();
            }

            @Override
            public void onAdShow() {
                notifyAdImpression();
            }
        });

        expressAd.setExpressFeedAdVideoListener(new SAExpressFeedAdVideoListener() {
            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onVideoError(int code, String msg) {
                Log.e(TAG, "onVideoError: code" + code + ", msg = " + msg);
                notifyAdVideoVideoPlayFail(String.valueOf(code), msg);
            }

            @Override
            public void onVideoStartPlay() {
                notifyAdVideoStart();
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onVideoComplete() {
                notifyAdVideoEnd();
            }
        });

        expressAd.render();
    }

    /**
     * Releases the SDK ad after the base cleanup. adView keeps its reference.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }

    /**
     * Null until onRenderSuccess, so null means rendering has not finished or has failed.
     */
    public View adView;
    @Override
    public View getAdMediaView(Object... object) {
        Log.i("Adapter", "call getAdMediaView");
        if(adView == null) {
            Log.e(TAG, "请检查是否正确调用render()，或load是否完成");
        }
        return adView;
    }

    @Override
    public boolean isValid() {
        Log.i("Adapter", "isValid = " + (adView != null));
        return adView != null;
    }
}
