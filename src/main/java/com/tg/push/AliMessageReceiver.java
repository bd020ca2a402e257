package com.tg.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the messages of the Aliyun push channel and hands them to BasePushMessage: a ring opens the
 * call, a tapped notification the app's push page, anything else becomes a notification.
 */
public class AliMessageReceiver extends BroadcastReceiver {
    /** Set by MessagePush.enableAliMessageDirectlyLaunch(): a message opens the push page at once. */
    public static boolean directlyLaunchActivity = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        BasePushMessage.handle(context, intent, directlyLaunchActivity);
    }
}
