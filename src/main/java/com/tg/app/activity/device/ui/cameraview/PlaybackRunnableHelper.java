/*
 * Schedules two callbacks on the main handler, a time-rule jump and an auto-scroll, each forwarded
 * to one listener; when the jump runs it first cancels any pending auto-scroll.
 */
package com.tg.app.activity.device.ui.cameraview;

import com.brirolin.base.toolkit.TGThreadPool;

public class PlaybackRunnableHelper {

    /**
     * May be null; both runnables then do nothing when they fire.
     */
    public RunnableListener listener;

    public interface RunnableListener {

        void timeRuleJumpNextFunc();

        void autoScrollFunc();
    }

    public Runnable timeRuleJumpNextRunnable = new Runnable() {
        @Override
        public void run() {
            removeAutoScrollRunnable();
            if (listener != null) {
                listener.timeRuleJumpNextFunc();
            }
        }
    };

    public Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.autoScrollFunc();
            }
        }
    };

    public void postDelayedForTimeRuleViewJumpNextRunnable(long delay) {
        // Zero posts without delay; posting again without removing the earlier post queues another
        // run.
        if (delay == 0) {
            TGThreadPool.getMainHandler().post(timeRuleJumpNextRunnable);
        } else {
            TGThreadPool.getMainHandler().postDelayed(timeRuleJumpNextRunnable, delay);
        }
    }

    public void removeTimeRuleViewJumpNextRunnable() {
        // Removes every pending post of this runnable, not just the latest.
        TGThreadPool.getMainHandler().removeCallbacks(timeRuleJumpNextRunnable);
    }

    public void postDelayedForAutoScrollRunnable(long delay) {
        if (delay == 0) {
            TGThreadPool.getMainHandler().post(autoScrollRunnable);
        } else {
            TGThreadPool.getMainHandler().postDelayed(autoScrollRunnable, delay);
        }
    }

    public void removeAutoScrollRunnable() {
        TGThreadPool.getMainHandler().removeCallbacks(autoScrollRunnable);
    }

    public void setRunnableListener(RunnableListener listener) {
        // Replacing the listener also redirects runs already posted, since the runnables read the
        // field when they fire.
        this.listener = listener;
    }
}
