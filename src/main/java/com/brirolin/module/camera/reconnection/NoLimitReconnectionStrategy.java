/*
 * Retries on every failure while enabled, with a fixed delay and no state to clear, so reset and
 * destroy do nothing.
 */
package com.brirolin.module.camera.reconnection;

/**
 * Always tries again, 3 seconds after a failure.
 */
public class NoLimitReconnectionStrategy implements ReconnectionStrategy {
    public static final long DELAY_MS = 3000;
    private boolean enabled = true;
    private Callback callback;

    @Override
    public boolean shouldReconnect() {
        if (callback != null) {
            if (enabled) {
                callback.onRetry();
            } else {
                callback.onNoMoreRetry();
            }
        }
        // The answer is just the enabled flag; on each call the callback hears onRetry or
        // onNoMoreRetry to match that answer.
        return enabled;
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
    }

    @Override
    public void destroy() {
    }

    @Override
    public String toString() {
        return "NoLimitReconnectionStrategy";
    }
}
