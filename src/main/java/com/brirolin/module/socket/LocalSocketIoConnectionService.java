/*
 * Android service, started or bound, that opens a socket connection to PersistentConnection's
 * local server URL and exposes it to clients through a Messenger binder. Both onBind and
 * onStartCommand call createSocketIo, which reads the user id and notification extras from the
 * intent and configures the shared SocketConnection before calling create. The connection is built
 * in the constructor and destroyed in onDestroy; the service registers itself as the extra
 * heartbeat listener, but its callback does nothing.
 */
package com.brirolin.module.socket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.tg.appcommon.android.TGLog;

public class LocalSocketIoConnectionService extends Service implements HeartBeat.HeartBeatListener {

    public static final String EXT_USER_ID = "EXT_USER_ID";
    public static final String EXT_NOTIFICATION_RES_ID = "EXT_NOTIFICATION_RES_ID";
    public static final String EXT_NOTIFICATION_TITLE = "EXT_NOTIFICATION_TITLE";
    public static final String EXT_NOTIFICATION_SUB_TITLE = "EXT_NOTIFICATION_SUB_TITLE";

    public SocketConnection socketConnection;
    /**
     * Zero when the intent is null or lacks the extra.
     */
    public int notificationIconResId = 0;
    public String notificationTitle;
    public String notificationSubTitle;

    public LocalSocketIoConnectionService() {
        socketConnection = new SocketConnection(GlobalApplicationContext.application());
    }

    public final void createSocketIo(Intent intent) {
        TGLog.i(tag(), "[createSocketIo] ");

        // A null intent, which a START_STICKY restart may deliver, falls back to user id 0 and
        // keeps the previously stored notification titles.
        int userId = intent == null ? 0 : intent.getIntExtra(EXT_USER_ID, 0);
        notificationIconResId = intent == null ? 0 : intent.getIntExtra(EXT_NOTIFICATION_RES_ID, 0);
        if (intent != null) {
            notificationTitle = intent.getStringExtra(EXT_NOTIFICATION_TITLE);
            notificationSubTitle = intent.getStringExtra(EXT_NOTIFICATION_SUB_TITLE);
        }

        if (socketConnection == null) {
            socketConnection = new SocketConnection(getApplicationContext());
        }

        socketConnection.setUserId(userId);
        socketConnection.setEnableSocketIOMessageFormat(false);
        socketConnection.create(PersistentConnection.localServerUrl());
        socketConnection.setExtraHeartBeatListener(this);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        TGLog.i(tag(), "[onBind] " + intent);
        createSocketIo(intent);
        // Clients talk to the connection by sending Messages through this binder; createSocketIo
        // has just configured the connection.
        return socketConnection.getMessenger().getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TGLog.i(tag(), "onCreate");

    }

    @Override
    public void onDestroy() {
        TGLog.i(tag(), "onDestroy");
        super.onDestroy();
        socketConnection.destroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TGLog.i(tag(), "onStartCommand " + flags + ", " + startId + ", " + intent);
        createSocketIo(intent);
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // createSocketIo again.
        return Service.START_STICKY;
    }

    public String tag() {
        return "_Persistent_LocalSocketIoConnectionService";
    }

    @Override
    public void onHeartBeat() {
    }
}
