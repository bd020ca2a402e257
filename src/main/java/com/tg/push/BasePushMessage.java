package com.tg.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.tg.appcommon.android.TGLog;

/**
 * What the app does with a message of a push channel (title, summary and the message's fields as
 * JSON): every message goes on to the app's own receivers (a ring opens the call there); a tapped
 * notification opens the app's push page; any other message is shown as a notification that
 * opens it when tapped.
 */
public final class BasePushMessage {
    private static final String TAG = "MessagePush_BasePushMessage";

    /** A message of a push channel arrived. */
    public static final String ACTION_MESSAGE = "com.tg.push.action.MESSAGE";
    /** The user tapped a channel's notification. */
    public static final String ACTION_OPENED = "com.tg.push.action.NOTIFICATION_OPENED";

    /** What the app's own receivers listen to. */
    public static final String ACTION_RECEIVE = "com.brirolin.push.action.RECEIVE";

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_MAP = "extraMap";

    private BasePushMessage() {
    }

    public static void handle(Context context, Intent intent, boolean directlyLaunchActivity) {
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        String extraMap = intent.getStringExtra(EXTRA_MAP);
        TGLog.i(TAG, "[handle] action = " + intent.getAction() + ", title = " + title + ", extraMap = " + extraMap);
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            Intent received = new Intent(ACTION_RECEIVE);
            received.setPackage(context.getPackageName());
            received.putExtra(EXTRA_MAP, extraMap);
            context.sendBroadcast(received);
        }
        if (ACTION_OPENED.equals(intent.getAction()) || directlyLaunchActivity) {
            PushManager.launchTargetActivity(context, title, summary, extraMap);
        } else {
            notify(context, title, summary, extraMap);
        }
    }

    private static void notify(Context context, String title, String summary, String extraMap) {
        Intent opened = new Intent(ACTION_OPENED);
        opened.setPackage(context.getPackageName());
        opened.putExtra(EXTRA_TITLE, title);
        opened.putExtra(EXTRA_SUMMARY, summary);
        opened.putExtra(EXTRA_MAP, extraMap);
        int id = (int) (System.currentTimeMillis() & 0xfffffff);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, opened,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PushManager.channelId)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(summary)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(id, builder.build());
        }
    }
}
