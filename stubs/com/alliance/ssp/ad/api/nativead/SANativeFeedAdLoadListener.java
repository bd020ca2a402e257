// Stand-in for the alliance SSP ("YouTui") ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.alliance.ssp.ad.api.nativead;

public interface SANativeFeedAdLoadListener {
    void onNativeFeedAdLoad(com.alliance.ssp.ad.api.SAAllianceNativeFeedAdData data);
    void onResourceLoad();
    void onError(int code, String msg);
}
