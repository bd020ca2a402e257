/*
 * Registers the notification logic used by the foreground socket service.
 * createForegroundNotification builds an ongoing notification on a fixed channel and puts the
 * service into the foreground. stopForegroundNotification takes it out again and removes the
 * notification. init must run before the service asks for its notification manager, or this
 * implementation is not in place.
 */
package com.brirolin.module.socket2;

import android.app.Notification;
import android.app.Service;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.brirolin.module.socket.SocketConnectionForegroundNotificationManager;
import com.brirolin.module.socket.SocketIoConnectionForegroundService;
import com.tg.appcommon.android.TGLog;

import java.text.SimpleDateFormat;

public class SocketForegroundConfig {
    public static void init() {
        TGLog.i("SocketForegroundConfig", "init");
        SocketIoConnectionForegroundService.setNotificationManager(new SocketConnectionForegroundNotificationManager() {
            /**
             * 创建前台通知
             */
            @Override
            public void createForegroundNotification(Service socketConnectionService, boolean isConnect) {
                new SimpleDateFormat("MM-dd HH:mm:ss").format(Long.valueOf(System.currentTimeMillis()));
                // Both texts start empty, so the fallback texts are shown: the title says the app
                // is on standby, and the text says video calls can be answered.
                String notificationInfoTitle = "";
                if (TextUtils.isEmpty(notificationInfoTitle)) {
                    notificationInfoTitle = "应用正在待命";
                }
                String notificationInfoText = "";
                if (TextUtils.isEmpty(notificationInfoText)) {
                    notificationInfoText = "有视频呼叫时，可接听通话";
                }
                // The channel id must match a channel the app creates elsewhere, because the
                // builder only refers to it by id.
                Notification notification = new NotificationCompat.Builder(
                        socketConnectionService, "brirolin_socket_keep_alive_channel")
                        // 必填
                        .setSmallIcon(0)
                        // 推荐
                        .setOngoing(true)
                        .setColor(Color.BLACK)
                        .setOnlyAlertOnce(true)
                        .setShowWhen(false)
                        .setContentTitle(notificationInfoTitle)
                        .setContentText(notificationInfoText)
                        .setTicker(notificationInfoTitle)
                        .build();
                // The three-argument overload, which takes a service type (here 1), exists only
                // from API 29 (Q). Older versions use the two-argument form. The fixed id 29428
                // means each call replaces the same notification rather than adding another.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    socketConnectionService.startForeground(
                            29428,
                            notification, 1);
                } else {
                    socketConnectionService.startForeground(
                            29428,
                            notification);
                }
            }

            @Override
            public void stopForegroundNotification(Service socketConnectionService) {
                // Passing true also removes the notification that startForeground posted.
                socketConnectionService.stopForeground(true);
            }
        });
    }
}
