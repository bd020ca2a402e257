// Stand-in for the BeiZi ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.beizi.fusion;

import android.view.View;

public interface NativeAdListener {
    void onAdLoaded(View view);
    void onAdShown();
    void onAdFailed(int errorCode);
    void onAdClosed();
    void onAdClosed(View view);
    void onAdClick();
}
