// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.core.api;

public interface ATAdSourceStatusListener {
    void onAdSourceAttempt(ATAdInfo info);
    void onAdSourceBiddingAttempt(ATAdInfo info);
    void onAdSourceBiddingFail(ATAdInfo info, AdError error);
    void onAdSourceBiddingFilled(ATAdInfo info);
    void onAdSourceLoadFail(ATAdInfo info, AdError error);
    void onAdSourceLoadFilled(ATAdInfo info);
}
