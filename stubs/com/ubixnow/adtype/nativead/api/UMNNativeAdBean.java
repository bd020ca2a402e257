// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.adtype.nativead.api;

import com.ubixnow.core.bean.UMNNativeExtraInfo;

/** A filled native ad. The stand-in fills nothing, so the app never holds one from it. */
public interface UMNNativeAdBean {
    UMNNativeMaterial getMaterial();
    boolean isNativeExpress();
    String getNativeExpressType();
    boolean isValid();
    void setNativeEventListener(UMNNativeEventListener listener);
    void setNativeMediaListener(UMNNativeMediaListener listener);
    void renderView(UMNNativeAdView adView, android.view.View mediaView);
    void register(UMNNativeAdView adView, UMNNativeExtraInfo extraInfo);
    void onPause();
    void onResume();
    void destory();
}
