package com.brirolin.module.socket;

import android.app.Service;

/**
 * Puts the socket service into the foreground with a notification and takes it out again; set
 * with SocketIoConnectionForegroundService.setNotificationManager.
 */
public interface SocketConnectionForegroundNotificationManager {
    void createForegroundNotification(Service socketConnectionService, boolean isConnect);

    void stopForegroundNotification(Service socketConnectionService);
}
