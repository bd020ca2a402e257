// Stand-in for the BeiZi ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.beizi.fusion;

import android.content.Context;

import java.util.Map;

public class NativeAd {
    private final NativeAdListener listener;

    public NativeAd(Context context, String adId, NativeAdListener listener, long timeout, int templateType) {
        this.listener = listener;
    }

    /** Asks for a native ad: the answer is always "no fill". */
    public void loadAd(int widthDp, int heightDp) {
        BeiZis.answer(() -> listener.onAdFailed(BeiZis.NO_FILL));
    }

    public int getECPM() { return 0; }

    public void sendWinNotificationWithInfo(Map<String, Object> info) { }

    public void sendLossNotificationWithInfo(Map<String, Object> info) { }

    public void destroy() { }
}
