// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.adtype.nativead.api;

import com.ubixnow.core.api.UMNError;

public interface UMNNativeListener {
    void onLoaded(UMNNativeAdBean ad);
    void onError(UMNError error);
}
