package com.brirolin.module.camera.reconnection;

/**
 * Decides whether a lost camera connection is tried again, and after how long.
 */
public interface ReconnectionStrategy {
    /** Whether one more attempt is allowed; counts the attempt. */
    boolean shouldReconnect();

    /** Milliseconds to wait before the next attempt. */
    long delay();

    /** Back to the first attempt, after a successful connection. */
    void reset();

    void destroy();

    /** A disabled strategy allows no more attempts. */
    void setEnable(boolean enable);

    void setCallback(Callback callback);

    /** Told of each attempt the strategy allows, and of the first one it refuses. */
    interface Callback {
        void onNoMoreRetry();

        void onRetry();
    }
}
