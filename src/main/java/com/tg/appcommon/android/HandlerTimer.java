/*
 * Runs onTimer on a Handler after a delay, with optional repetition. start records the delay and
 * repeat flag, cancels any pending post of this runnable, and posts it again. run calls onTimer
 * and prints any exception it throws. It then reposts with the same delay only while isRepeat is
 * true. stop removes pending posts and clears that flag.
 */
package com.tg.appcommon.android;

import android.os.Handler;

public abstract class HandlerTimer implements Runnable {
    public Handler mHandler;
    public long delay = 0;
    public boolean isRepeat = false;

    public HandlerTimer(Handler handler) {
        mHandler = handler;
    }

    public final void start(long ms, boolean repeat) {
        delay = ms;
        isRepeat = repeat;
        if (mHandler != null) {
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, delay);
        }
    }

    public void stop() {
        if (mHandler != null) {
            mHandler.removeCallbacks(this);
            isRepeat = false;
        }
    }

    @Override
    public final void run() {
        try {
            onTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mHandler != null) {
            // Removing before reposting leaves at most one pending post, even when onTimer itself
            // calls start. If onTimer calls stop, isRepeat is cleared and no repost happens.
            mHandler.removeCallbacks(this);
            if (isRepeat)
                mHandler.postDelayed(this, delay);
        }
    }

    public abstract void onTimer();
}
