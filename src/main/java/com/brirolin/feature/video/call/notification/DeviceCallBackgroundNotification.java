/*
 * Posts and removes one notification that reopens the calling activity. showNotification targets
 * the activity's own class with clear-top and single-top flags, so a tap brings an existing
 * instance forward instead of stacking a new one. Because every post uses the fixed
 * NOTIFICATION_ID, a new notification replaces the previous one, and cancelNotification removes it
 * by that same id.
 */
package com.brirolin.feature.video.call.notification;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.brirolin.module.device.call.R;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.business.IAppModule;
import com.tg.appcommon.router.TGBusiness;

public class DeviceCallBackgroundNotification {

    @SuppressWarnings("all")
    public static final String TAG = "DeviceCallBackgroundNotification";

    public static final int NOTIFICATION_ID = 5858;

    public static void showNotification(Activity activity, String uuid) {
        TGLog.i(TAG, "[showNotification] ");
        Intent intent = new Intent(activity, activity.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        IAppModule appModule = TGBusiness.getAppModule();
        // 0 stands for no icon from the app module. In that case the module's own launcher mipmap
        // is used.
        int launcherIcon = 0;
        if (appModule != null) {
            launcherIcon = appModule.launcherIcon();
        }
        if (launcherIcon == 0) {
            launcherIcon = R.mipmap.ic_launcher;
        }

        // The notification is posted on channel id "1". On Android 8 and later it appears only if
        // a channel with that id exists. Auto-cancel removes it once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, "1")
                .setContentTitle(activity.getResources().getString(R.string.video_call_is_going_click_to_continue))
                .setContentText(uuid)
                .setSmallIcon(launcherIcon)
                .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(activity).notify(NOTIFICATION_ID, builder.build());
    }

    public static void cancelNotification(Activity activity) {
        TGLog.i(TAG, "[cancelNotification] ");
        NotificationManagerCompat.from(activity).cancel(NOTIFICATION_ID);
    }
}
