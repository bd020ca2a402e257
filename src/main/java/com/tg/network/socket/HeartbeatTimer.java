/*
 * Runs the listener from one Timer at a time. startTimer ends any earlier timer first, exit
 * cancels it, and both are synchronized on the instance.
 */
package com.tg.network.socket;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls its listener at a fixed period until exit().
 */
public class HeartbeatTimer {

    public interface OnScheduleListener {
        void onSchedule();
    }

    private Timer timer;
    private OnScheduleListener listener;

    public void setOnScheduleListener(OnScheduleListener listener) {
        this.listener = listener;
    }

    public synchronized void startTimer(long delay, long period) {
        exit();
        // A cancelled Timer cannot be scheduled again, so each start makes a new one. The daemon
        // flag keeps it from holding the process open.
        timer = new Timer("HeartbeatTimer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The listener is read once into a local, so a concurrent
                // setOnScheduleListener(null) cannot cause a null dereference between the check
                // and the call.
                OnScheduleListener l = listener;
                if (l != null) l.onSchedule();
            }
        }, delay, period);
    }

    public synchronized void exit() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
