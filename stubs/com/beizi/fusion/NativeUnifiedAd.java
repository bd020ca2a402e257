// Stand-in for the BeiZi ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.beizi.fusion;

import android.content.Context;

import java.util.Map;

public class NativeUnifiedAd {
    private final NativeUnifiedAdListener listener;

    public NativeUnifiedAd(Context context, String adId, NativeUnifiedAdListener listener, long timeout, int count) {
        this.listener = listener;
    }

    /** Asks for a native ad: the answer is always "no fill". */
    public void loadAd() {
        BeiZis.answer(() -> listener.onAdFailed(BeiZis.NO_FILL));
    }

    public int getECPM() { return 0; }

    public void setHideAdLogo(boolean hide) { }

    public void setHideDownloadInfo(boolean hide) { }

    public void sendWinNotificationWithInfo(Map<String, Object> info) { }

    public void sendLossNotificationWithInfo(Map<String, Object> info) { }
}
