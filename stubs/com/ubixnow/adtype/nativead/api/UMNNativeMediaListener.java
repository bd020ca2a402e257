// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.adtype.nativead.api;

public interface UMNNativeMediaListener {
    void onVideoStart();
    void onVideoEnd();
    void onVideoError();
}
