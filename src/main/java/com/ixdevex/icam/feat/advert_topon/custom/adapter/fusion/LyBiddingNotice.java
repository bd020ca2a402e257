/*
 * TopOn bid notice for one Leyou splash ad: the mediation calls it with win, loss and display
 * results and reads which currency its prices use.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.fusion;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingNotice;
import com.leyou.fusionsdk.api.SplashAd;

import java.util.Map;

/**
 * The bid notices for one Leyou splash ad; its price is in RMB cents.
 */
public class LyBiddingNotice implements ATBiddingNotice {
    /**
     * The splash ad these notices belong to, fixed at construction.
     */
    private final SplashAd splashAd;

    public LyBiddingNotice(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void notifyBidWin(double costPrice, double secondPrice, Map<String, Object> extra) {
    }

    @Override
    public void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> extra) {
    }

    @Override
    public void notifyBidDisplay(boolean isWinner, double displayPrice) {
    }

    @Override
    public ATAdConst.CURRENCY getNoticePriceCurrency() {
        // Tells the mediation to pass prices in RMB cents, so a price of 150 means 1.50 yuan.
        return ATAdConst.CURRENCY.RMB_CENT;
    }
}
