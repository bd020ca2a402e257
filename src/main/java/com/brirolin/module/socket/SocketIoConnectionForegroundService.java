/*
 * Keeps the persistent link's service in the foreground. After each bind and each start command,
 * and on every heartbeat of the link (this service is its extra heartbeat listener), it asks the
 * notification manager set through setNotificationManager to show a notification with the current
 * connected state. On destroy it asks the manager to remove the notification. Without a manager
 * the notification calls are skipped and the service otherwise runs as its parent.
 */
package com.brirolin.module.socket;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * The persistent link's service run in the foreground (for accounts with call devices): the
 * notification manager set by SocketForegroundConfig shows its notification, renewed with the
 * link's state on each heartbeat.
 */
public class SocketIoConnectionForegroundService extends SocketIoConnectionService {
    public static final String CHANNEL_ID = "brirolin_socket_keep_alive_channel";

    private static SocketConnectionForegroundNotificationManager notificationManager;

    public static void setNotificationManager(SocketConnectionForegroundNotificationManager manager) {
        notificationManager = manager;
    }

    private void showNotification() {
        if (notificationManager == null) {
            return;
        }
        // Notification channels exist from Android O on; creating one that already exists only
        // updates its name, and low importance shows it without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(com.tg.app.R.string.app_is_under_stand_by), NotificationManager.IMPORTANCE_LOW));
        }
        // The connected state is read at the moment of the call, and is false before
        // createSocketIo has set a connection.
        notificationManager.createForegroundNotification(this, socketConnection != null && socketConnection.connected);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The parent runs first, so socketConnection exists when showNotification reads its state.
        IBinder binder = super.onBind(intent);
        showNotification();
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        showNotification();
        return result;
    }

    @Override
    public void onHeartBeat() {
        // Replaces the parent's empty hook, so the notification is refreshed every heartbeat
        // interval.
        showNotification();
    }

    @Override
    public void onDestroy() {
        // Stops the notification before super.onDestroy destroys the link.
        if (notificationManager != null) {
            notificationManager.stopForegroundNotification(this);
        }
        super.onDestroy();
    }

    @Override
    public String tag() {
        return "_Persistent_SocketIoConnectionForegroundService";
    }
}
