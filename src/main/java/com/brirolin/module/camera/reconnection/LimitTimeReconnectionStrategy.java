/*
 * Measures the retry window on the elapsed-realtime clock, which wall-clock changes do not move,
 * starting at the first shouldReconnect call after construction or reset.
 */
package com.brirolin.module.camera.reconnection;

import android.os.SystemClock;

/**
 * Tries again, 3 seconds after a failure, until limitMillis have passed since the first failure
 * after the last reset.
 */
public class LimitTimeReconnectionStrategy implements ReconnectionStrategy {
    public static final long DELAY_MS = 3000;
    private boolean enabled = true;
    private Callback callback;

    public final long limitMillis;
    private long firstFailure = -1;

    public LimitTimeReconnectionStrategy(long limitMillis) {
        this.limitMillis = limitMillis;
    }

    @Override
    public boolean shouldReconnect() {
        long now = SystemClock.elapsedRealtime();
        // Example with limitMillis 10000: failures at 0, 3000 and 9000 ms are retried, one at
        // 10000 is not, and the window restarts only after reset or destroy.
        if (firstFailure < 0) {
            firstFailure = now;
        }
        // A disabled strategy still opens the window and still reports onNoMoreRetry to the
        // callback.
        boolean retry = enabled && now - firstFailure < limitMillis;
        if (callback != null) {
            if (retry) {
                callback.onRetry();
            } else {
                callback.onNoMoreRetry();
            }
        }
        return retry;
    }

    @Override
    public void setEnable(boolean enable) {
        enabled = enable;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public long delay() {
        return DELAY_MS;
    }

    @Override
    public void reset() {
        firstFailure = -1;
    }

    @Override
    public void destroy() {
        reset();
    }

    @Override
    public String toString() {
        return "LimitTimeReconnectionStrategy(" + limitMillis + " ms)";
    }
}
