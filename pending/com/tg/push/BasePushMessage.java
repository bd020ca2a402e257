package com.tg.push;

import android.content.Context;
import android.content.Intent;

/**
 * The form in which a push channel hands a message to the app: title, summary and the message's
 * fields as JSON, broadcast inside the app to its own receiver.
 */
public final class BasePushMessage {
    /** A message of a push channel arrived. */
    public static final String ACTION_MESSAGE = "com.tg.push.action.MESSAGE";
    /** The user tapped a channel's notification. */
    public static final String ACTION_OPENED = "com.tg.push.action.NOTIFICATION_OPENED";
    /** What the app's own receiver listens to. */
    public static final String ACTION_RECEIVE = "com.brirolin.push.action.RECEIVE";

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_MAP = "extraMap";

    private BasePushMessage() {
    }

    public static void deliver(Context context, String title, String summary, String extraMap) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SUMMARY, summary);
        intent.putExtra(EXTRA_MAP, extraMap);
        context.sendBroadcast(intent);
    }
}
