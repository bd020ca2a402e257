/*
 * Repeats a listener call at a fixed interval on one Looper by reposting a single Runnable through
 * a Handler. start posts the first tick one interval later; each tick calls the listener and then
 * reposts itself; stop clears the flag and removes the pending tick. The running flag is a plain
 * field without synchronization.
 */
package com.brirolin.module.socket;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener every interval on the given looper, from start() until stop().
 */
public final class HeartBeat {

    public interface HeartBeatListener {
        void onHeartBeat();
    }

    private final Handler handler;
    private final long intervalMs;
    private final HeartBeatListener listener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Catches a tick that was already dequeued when stop ran, so no call happens after
            // stop.
            if (!running) {
                return;
            }
            // The listener runs before the repost, so an exception thrown by it ends the chain.
            listener.onHeartBeat();
            handler.postDelayed(this, intervalMs);
        }
    };

    public HeartBeat(Looper looper, long intervalMs, HeartBeatListener listener) {
        this.handler = new Handler(looper);
        this.intervalMs = intervalMs;
        this.listener = listener;
    }

    public void start() {
        // A second start would otherwise queue a second chain of ticks and double the rate.
        if (running) {
            return;
        }
        running = true;
        // The first call comes one interval after start, not at once.
        handler.postDelayed(tick, intervalMs);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
