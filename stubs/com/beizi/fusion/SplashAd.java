// Stand-in for the BeiZi ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private final AdListener listener;

    public SplashAd(Context context, View skipView, String adId, AdListener listener, int timeout) {
        this.listener = listener;
    }

    /** Asks for a splash ad: the answer is always "no fill". */
    public void loadAd(int widthDp, int heightDp) {
        BeiZis.answer(() -> listener.onAdFailedToLoad(BeiZis.NO_FILL));
    }

    public void show(ViewGroup container) { }

    public void cancel(Context context) { }
}
