// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

/** Posts a request's answer to the main thread, as the SDK answers: always "no fill" here. */
public final class NoFill {
    private NoFill() {
    }

    public static AdError error() {
        return ErrorCode.noFill();
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
