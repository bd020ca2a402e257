// Stand-in for the Leyou fusion ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.leyou.fusionsdk.api;

import android.os.Handler;
import android.os.Looper;

import com.leyou.fusionsdk.model.AdCode;

/** The ad loader: every request is answered on the main thread with "no fill". */
public class FusionAdNative {
    /** The code the SDK reports when it has no ad to give. */
    static final int NO_FILL = 20001;

    public interface SplashAdLoadListener {
        void onError(int code, String message);
        void onSplashAdLoad(SplashAd ad);
    }

    public void loadSplashAd(AdCode adCode, SplashAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_FILL, "no fill"));
    }
}
