/*
 * Holds a self-rendered BeiZi native ad and its response as a TopOn CustomNativeAd, so the
 * mediation can hand both to the rendering code.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.beizi.fusion.NativeUnifiedAd;
import com.beizi.fusion.NativeUnifiedAdResponse;

/**
 * Wraps a loaded self-rendered NativeUnifiedAd together with the SDK's response.
 */
public class BeiZiATNativeUnifiedAd extends CustomNativeAd {
    public final String logTag = "TGAdvertLog_BeiZiATNativeUnifiedAd";

    public NativeUnifiedAd nativeUnifiedAd;
    public NativeUnifiedAdResponse response;

    public BeiZiATNativeUnifiedAd(NativeUnifiedAd nativeUnifiedAd, NativeUnifiedAdResponse response) {
        this.nativeUnifiedAd = nativeUnifiedAd;
        this.response = response;
    }

    @Override
    public boolean isNativeExpress() {
        // False marks the ad as self-rendered rather than an express template.
        return false;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears both references after the base teardown, so the ad and response can be collected;
        // any later reader sees null.
        nativeUnifiedAd = null;
        response = null;
    }
}
