/*
 * Holds a loaded BeiZi template ad and its ready-made view, and marks itself as express so the
 * host shows the view returned by getAdMediaView directly. The adapter calls onAdClose when the
 * SDK reports a close, which detaches the view from its parent. destroy releases the SDK ad and
 * clears the reference.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.beizi.fusion.NativeAd;

public class BeiZiATNativeExpressAd extends CustomNativeAd {
    public final String logTag = "TGAdvertLog_BeiZiATNativeExpressAd";

    public NativeAd nativeAd;
    public View adView;

    public BeiZiATNativeExpressAd(NativeAd nativeAd, View view) {
        this.nativeAd = nativeAd;
        this.adView = view;

    }

    @Override
    public void destroy() {
        super.destroy();

        if (nativeAd != null) {
            nativeAd.destroy();
            // Clearing the field makes a repeated destroy skip the SDK call.
            nativeAd = null;
        }
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }

    @Override
    public View getAdMediaView(Object... object) {
        return adView;
    }

    public void onAdClose() {
        try {
            if (adView != null) {
                ViewParent parent = adView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(adView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
