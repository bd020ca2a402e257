package com.brirolin.module.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Flushes this process's log buffer to its files when another process asks (XLogProxy.notifyFlush).
 */
public class LogFlushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        XLogProxy.flush(true);
    }
}
