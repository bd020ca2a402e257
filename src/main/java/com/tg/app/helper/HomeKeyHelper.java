/*
 * Registers a HomeWatcherReceiver for close-system-dialogs broadcasts on an activity, and
 * unregisters it later. The field keeps the most recently registered receiver so unregister can
 * find it.
 */
package com.tg.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;

import com.tg.app.HomeWatcherReceiver;

public class HomeKeyHelper {
    public HomeWatcherReceiver homeWatcherReceiver;

    public void unregisterHomeKeyReceiver(@NonNull Activity context) {
        // The null check makes unregister a no-op before any register. Clearing the field
        // afterwards makes a second unregister a no-op too.
        if (null != homeWatcherReceiver) {
            context.unregisterReceiver(homeWatcherReceiver);
            homeWatcherReceiver = null;
        }
    }

    public void registerHomeKeyReceiver(@NonNull Activity context, HomeWatcherReceiver.HomeKeyHelperListener listener) {
        // Each call creates a new receiver and overwrites the field.
        homeWatcherReceiver = new HomeWatcherReceiver();
        homeWatcherReceiver.setHomeKeyHelperListener(listener);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From API 33 a receiver flag is passed; RECEIVER_NOT_EXPORTED keeps apps outside this one
        // from sending to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(homeWatcherReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(homeWatcherReceiver, filter);
        }
    }

}
