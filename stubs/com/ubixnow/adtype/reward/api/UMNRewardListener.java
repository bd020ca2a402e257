// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.adtype.reward.api;

import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNAdInfo;

public interface UMNRewardListener {
    void onAdLoadSuccess(UMNAdInfo info);
    void onError(UMNError error);
    void onAdShow();
    void onAdClicked();
    void onAdDismiss();
    void onRewardVerify();
    void onVideoPlayStart();
    void onVideoPlayComplete();
    void onVideoPlayError(UMNError error);
    void onVideoSkip();
}
