// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.adtype.interstital.api;

import android.app.Activity;

import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNEcpmInfo;

public class UMNInterstitalAd {
    private final UMNInterstitalListener listener;

    public UMNInterstitalAd(Activity activity, UMNInterstitalParams params, UMNInterstitalListener listener) {
        this.listener = listener;
    }

    public void loadAd() { UMNError.postNoFill(listener::onError); }

    public boolean isValid() { return false; }

    public UMNEcpmInfo getEcpmInfo() { return new UMNEcpmInfo("0"); }

    public void show(Activity activity) { }

    public void destroy() { }
}
