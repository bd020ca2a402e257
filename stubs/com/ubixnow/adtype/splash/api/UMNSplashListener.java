// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.adtype.splash.api;

import com.ubixnow.core.api.UMNError;

public interface UMNSplashListener {
    void onAdLoadSuccess(UMNSplashInfo info);
    void onError(UMNError error);
    void showError(UMNError error);
    void onAdExposure();
    void onAdClicked();
    void onAdDismiss(boolean isSkip);
}
