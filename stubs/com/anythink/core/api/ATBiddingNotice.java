// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.core.api;

import java.util.Map;

public interface ATBiddingNotice {
    void notifyBidWin(double costPrice, double secondPrice, Map<String, Object> extra);
    void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> extra);
    void notifyBidDisplay(boolean isWinner, double displayPrice);
    ATAdConst.CURRENCY getNoticePriceCurrency();
}
