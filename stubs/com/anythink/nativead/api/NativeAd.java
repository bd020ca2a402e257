// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATEventInterface;
import com.anythink.core.api.IATThirdPartyMaterial;

/** A filled native ad. The stand-in fills nothing, so the app never holds one from it. */
public class NativeAd {
    private final IATThirdPartyMaterial material;
    private final ATAdInfo adInfo;

    NativeAd(IATThirdPartyMaterial material, ATAdInfo adInfo) {
        this.material = material;
        this.adInfo = adInfo;
    }

    public IATThirdPartyMaterial getAdMaterial() { return material; }
    public ATAdInfo getAdInfo() { return adInfo; }
    public boolean isNativeExpress() { return false; }
    public void setNativeEventListener(ATNativeEventListener listener) { }
    public void setDislikeCallbackListener(ATNativeDislikeListener listener) { }
    public void setAdDownloadListener(ATEventInterface listener) { }
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) { }
    public void prepare(ATNativeAdView view, ATNativePrepareInfo prepareInfo) { }
    public void onPause() { }
    public void onResume() { }
    public void destory() { }
}
