package com.brirolin.module.camera.reconnection;

/**
 * Always tries again, 3 seconds after a failure.
 */
public class NoLimitReconnectionStrategy implements ReconnectionStrategy {
    public static final long DELAY_MS = 3000;

    @Override
    public boolean shouldReconnect() {
        return true;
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
