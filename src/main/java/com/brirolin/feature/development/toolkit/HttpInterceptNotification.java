/*
 * Posts an ongoing notification showing that network requests are being recorded; tapping it opens
 * DebuggingHttpListActivity. It only does this while HttpLoggingInterceptor.enableCache is true.
 * Any earlier notification with the same id is cancelled first, so repeated calls leave a single
 * entry.
 */
package com.brirolin.feature.development.toolkit;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor;
import com.brirolin.core.trouble.shooting.http.DebuggingHttpListActivity;

public class HttpInterceptNotification {
    public static final int NOTIFICATION_ID = 7651;


    public static void showNotification(Activity mActivity) {
        if (!HttpLoggingInterceptor.enableCache) {
            return;
        }
        Intent intent = new Intent(mActivity, DebuggingHttpListActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing list screen on top of the stack instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE keeps the pending intent from being changed by the component that fires
        // it, and recent Android versions require a mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Posts on channel "1"; priority -2 is the lowest priority, and ongoing together with
        // setAutoCancel(false) keeps the notification until it is cancelled in code.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mActivity, "1")
                .setContentTitle("网络请求记录中...")
                .setContentText("点击查看所有网络请求")
                .setSmallIcon(R.drawable.debug_ic_launcher)
                .setOngoing(true)
                .setLargeIcon(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.debug_ic_launcher))
                .setPriority(-2).setContentIntent(pendingIntent).setAutoCancel(false);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mActivity);
        notificationManager.cancel(NOTIFICATION_ID);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }
}
