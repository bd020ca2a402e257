/*
 * Runs the persistent link inside a Service. onBind and onStartCommand both pass their intent to
 * createSocketIo, which reads the user id and notification extras, takes the shared
 * PersistentSocketConnection, forces the socket.io format, reconnects to the last url and
 * registers this service for heartbeats. onBind returns the binder of the link's Messenger. A
 * SOCKET_DESTROY_ACTION broadcast, registered in onCreate, destroys the link and asks
 * SocketIoManager to end the service; onDestroy destroys the link as well.
 */
package com.brirolin.module.socket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.tg.appcommon.android.TGLog;

/**
 * Keeps the cloud's persistent link (PersistentSocketConnection) for the user the launch intent
 * names, exposes it to RtcIProcess through its Messenger binder, and tears it down (and unbinds)
 * on SocketIoConstants.SOCKET_DESTROY_ACTION.
 */
public class SocketIoConnectionService extends Service implements HeartBeat.HeartBeatListener {

    /**
     * Public so the foreground subclass can read the connected state.
     */
    public SocketConnection socketConnection;
    public int notificationIconResId = 0;
    public String notificationTitle;
    public String notificationSubTitle;

    private final BroadcastReceiver destroyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The link is destroyed before SocketIoManager.destroyService is asked to end the
            // service.
            TGLog.i(tag(), "[destroyReceiver] " + intent.getAction());
            if (socketConnection != null) {
                socketConnection.destroy();
            }
            SocketIoManager.destroyService(context);
        }
    };

    public final void createSocketIo(Intent intent) {
        TGLog.i(tag(), "[createSocketIo] ");
        // A sticky restart delivers a null intent, which gives user id 0 and icon 0.
        int userId = intent == null ? 0 : intent.getIntExtra(LocalSocketIoConnectionService.EXT_USER_ID, 0);
        notificationIconResId = intent == null ? 0 : intent.getIntExtra(LocalSocketIoConnectionService.EXT_NOTIFICATION_RES_ID, 0);
        // With a null intent, titles from an earlier intent are kept.
        if (intent != null) {
            notificationTitle = intent.getStringExtra(LocalSocketIoConnectionService.EXT_NOTIFICATION_TITLE);
            notificationSubTitle = intent.getStringExtra(LocalSocketIoConnectionService.EXT_NOTIFICATION_SUB_TITLE);
        }
        if (socketConnection == null) {
            socketConnection = PersistentSocketConnection.getInstance(getApplicationContext());
        }
        socketConnection.setUserId(userId);
        socketConnection.setEnableSocketIOMessageFormat(true);
        // Connects again to the connection's last url; with no url yet this only logs, and a link
        // already up on that url is left alone.
        socketConnection.create();
        // Set on every call, so a later bind or start keeps this service as the listener.
        socketConnection.setExtraHeartBeatListener(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        TGLog.i(tag(), "[onBind] " + intent);
        createSocketIo(intent);
        // Every bind returns the same Messenger binder, since getMessenger creates it once.
        return socketConnection.getMessenger().getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TGLog.i(tag(), "onCreate");
        IntentFilter filter = new IntentFilter(SocketIoConstants.SOCKET_DESTROY_ACTION);
        // From Android 13 a receiver can be registered as not exported, which keeps broadcasts
        // from other apps out of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(destroyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(destroyReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        TGLog.i(tag(), "onDestroy");
        super.onDestroy();
        unregisterReceiver(destroyReceiver);
        if (socketConnection != null) {
            socketConnection.destroy();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TGLog.i(tag(), "onStartCommand " + flags + ", " + startId + ", " + intent);
        createSocketIo(intent);
        // START_STICKY has the system restart the service after it is killed, with a null intent.
        return Service.START_STICKY;
    }

    public String tag() {
        return "_Persistent_SocketIoConnectionService";
    }

    @Override
    public void onHeartBeat() {
    }
}
