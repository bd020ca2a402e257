package com.tg.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tg.appcommon.android.TGLog;

/**
 * Takes the messages of the Aliyun push channel: a tapped notification either opens the app's
 * push page at once or, like a message that just arrived, goes on to the app's own receiver.
 */
public class AliMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "MessagePush_AliMessageReceiver";

    /** Set by MessagePush.enableAliMessageDirectlyLaunch(): a tap opens the page at once. */
    public static boolean directlyLaunchActivity = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(BasePushMessage.EXTRA_TITLE);
        String summary = intent.getStringExtra(BasePushMessage.EXTRA_SUMMARY);
        String extraMap = intent.getStringExtra(BasePushMessage.EXTRA_MAP);
        TGLog.i(TAG, "[onReceive] action = " + intent.getAction() + ", title = " + title + ", extraMap = " + extraMap);
        if (BasePushMessage.ACTION_OPENED.equals(intent.getAction()) && directlyLaunchActivity) {
            PushManager.launchTargetActivity(context, title, summary, extraMap);
        } else {
            BasePushMessage.deliver(context, title, summary, extraMap);
        }
    }
}
