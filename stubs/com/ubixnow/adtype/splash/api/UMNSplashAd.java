// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.adtype.splash.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNEcpmInfo;

public class UMNSplashAd {
    private final UMNSplashListener listener;

    public UMNSplashAd(Activity activity, UMNSplashParams params, UMNSplashListener listener) {
        this.listener = listener;
    }

    public void loadAd() { UMNError.postNoFill(listener::onError); }

    public boolean isValid() { return false; }

    public UMNEcpmInfo getEcpmInfo() { return new UMNEcpmInfo("0"); }

    public void show(ViewGroup container) { }

    public void destroy() { }
}
