// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.adtype.reward.api;

import android.app.Activity;
import android.content.Context;

import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNEcpmInfo;

public class UMNRewardAd {
    private final UMNRewardListener listener;

    public UMNRewardAd(Context context, UMNRewardParams params, UMNRewardListener listener) {
        this.listener = listener;
    }

    public void loadAd() { UMNError.postNoFill(listener::onError); }

    public boolean isValid() { return false; }

    public UMNEcpmInfo getEcpmInfo() { return new UMNEcpmInfo("0"); }

    public void show(Activity activity) { }

    public void destroy() { }
}
