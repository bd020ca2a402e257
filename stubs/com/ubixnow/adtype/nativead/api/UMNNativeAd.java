// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.adtype.nativead.api;

import android.content.Context;

import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNEcpmInfo;

public class UMNNativeAd {
    private final UMNNativeListener listener;

    public UMNNativeAd(Context context, UMNNativeParams params, UMNNativeListener listener) {
        this.listener = listener;
    }

    public void loadAd() { UMNError.postNoFill(listener::onError); }

    public UMNEcpmInfo getEcpmInfo() { return new UMNEcpmInfo("0"); }

    public void destroy() { }
}
