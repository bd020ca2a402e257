package com.brirolin.module.camera.webrtc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.tg.appcommon.android.TGLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app side of the persistent socket services (the cloud socket, type 1, and the LAN socket of
 * a device, type 2), which run bound through a Messenger: messages go out with sendMessage,
 * replies and connection events come back through ReplyMessengerHandler to the listeners, each
 * keyed by the "from" its messages carry.
 */
public class RtcIProcess {
    private static final String TAG = "Websocket#RtcIProcess";

    public static final String BUNDLE_DATA = "RtcIProcess_bundle_data";
    public static final String BUNDLE_DATA_TYPE = "RtcIProcess_bundle_data_type";
    public static final int SERVICE_REMOTE = 1;
    public static final int SERVICE_LOCAL = 2;

    private static volatile RtcIProcess instance;

    public final Map<String, RtcIProcessListener> rtcIProcessListeners = new ConcurrentHashMap<>();
    /** Messengers of the bound services, by service type. */
    public final Map<Integer, Messenger> messengers = new ConcurrentHashMap<>();
    /** The services a message last reached; cleared when they report "disconnect". */
    public volatile Messenger socket;
    public volatile Messenger localSocket;

    private final Messenger replyMessenger = new Messenger(new ReplyMessengerHandler(this));
    private RtcServiceConnection remoteConnection;
    private RtcServiceConnection localConnection;

    public static RtcIProcess getInstance() {
        if (instance == null) {
            synchronized (RtcIProcess.class) {
                if (instance == null) {
                    instance = new RtcIProcess();
                }
            }
        }
        return instance;
    }

    public synchronized void connectService(Context context, Intent intent) {
        if (remoteConnection == null) {
            remoteConnection = new RtcServiceConnection(this, SERVICE_REMOTE);
            context.getApplicationContext().bindService(intent, remoteConnection, Context.BIND_AUTO_CREATE);
        } else {
            sendMessage(null, false);
        }
    }

    public synchronized void connectLocalService(Context context, Intent intent) {
        if (localConnection == null) {
            localConnection = new RtcServiceConnection(this, SERVICE_LOCAL);
            context.getApplicationContext().bindService(intent, localConnection, Context.BIND_AUTO_CREATE);
        } else {
            sendMessage(null, true);
        }
    }

    public synchronized void unbindService(Context context) {
        if (remoteConnection != null) {
            context.getApplicationContext().unbindService(remoteConnection);
            remoteConnection = null;
        }
        messengers.remove(SERVICE_REMOTE);
        socket = null;
    }

    public synchronized void unbindLocalService(Context context) {
        if (localConnection != null) {
            context.getApplicationContext().unbindService(localConnection);
            localConnection = null;
        }
        messengers.remove(SERVICE_LOCAL);
        localSocket = null;
    }

    /**
     * Sends data (null: only asks for the socket's state) to the cloud or LAN socket service;
     * false when that service is not bound.
     */
    public boolean sendMessage(String data, boolean isLocal) {
        Messenger service = messengers.get(isLocal ? SERVICE_LOCAL : SERVICE_REMOTE);
        if (service == null) {
            TGLog.i(TAG, "[sendMessage] service not bound, isLocal = " + isLocal);
            return false;
        }
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_DATA, data == null ? "get_socket_status" : data);
        bundle.putString(BUNDLE_DATA_TYPE, isLocal ? "local" : "remote");
        message.setData(bundle);
        message.replyTo = replyMessenger;
        try {
            service.send(message);
        } catch (RemoteException e) {
            TGLog.i(TAG, "[sendMessage] " + e);
            return false;
        }
        if (isLocal) {
            localSocket = service;
        } else {
            socket = service;
        }
        return true;
    }
}
