// Stand-in for the alliance SSP ("YouTui") ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.alliance.ssp.ad.api;

public interface NMNativeADEventListener {
    void onAdExposed();
    void onAdClicked();
}
