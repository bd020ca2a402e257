// Stand-in for the alliance SSP ("YouTui") ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.alliance.ssp.ad.api.expressfeed;

public interface SAExpressFeedAd {
    String getECPM();
    void render();
    void setExpressFeedAdInteractionListener(SAExpressFeedAdInteractionListener listener);
    void setExpressFeedAdVideoListener(SAExpressFeedAdVideoListener listener);
    void destroy();
}
