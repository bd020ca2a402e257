// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.splashad.unitgroup.api;

import com.anythink.core.api.AdError;

public interface CustomSplashEventListener {
    void onSplashAdShow();
    void onSplashAdClicked();
    void onSplashAdDismiss();
    void onSplashAdShowFail(AdError error);
}
