/*
 * Wraps an SDK-rendered express ad as a native ad whose media view is the SDK's ready-made view.
 * The constructor forwards show and click to impression and click, and close to a dislike; destroy
 * releases the SDK ad.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.fusion;

import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.leyou.fusionsdk.api.NativeExpressAd;

public class LyNativeExpressAd extends CustomNativeAd {

    public NativeExpressAd mNativeExpressAD;

    public LyNativeExpressAd(NativeExpressAd data) {

        mNativeExpressAD = data;

        // Closing the express ad is reported as a dislike click.
        mNativeExpressAD.setAdInteractionListener(new NativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                notifyAdImpression();
            }

            @Override
            public void onAdClicked() {
                notifyAdClicked();
            }

            @Override
            public void onAdClose() {
                notifyAdDislikeClick();
            }
        });
    }


    @Override
    public View getAdMediaView(Object... view) {
        // Returns the SDK-rendered view and ignores the arguments.
        return mNativeExpressAD.getAdView();
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }


    @Override
    public void destroy() {
        if (mNativeExpressAD != null) {
            mNativeExpressAD.destroy();
            mNativeExpressAD = null;
        }
    }
}
