// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.adtype.interstital.api;

import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNAdInfo;

public interface UMNInterstitalListener {
    void onAdLoadSuccess(UMNAdInfo info);
    void onError(UMNError error);
    void showError(UMNError error);
    void onAdExposure();
    void onAdClicked();
    void onAdDismiss();
}
