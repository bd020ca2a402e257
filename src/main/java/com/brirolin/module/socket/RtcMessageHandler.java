/*
 * Handles messages sent from the RTC side to the socket connection on a given Looper. A reply to
 * an RTC status query or to a pending connect notice is sent only while the socket is connected.
 * Otherwise, non-empty data is forwarded to the socket, or RTC is told the socket is offline.
 */
package com.brirolin.module.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tg.appcommon.android.TGLog;

public final class RtcMessageHandler extends Handler {
    public final SocketConnection socketConnection;

    public RtcMessageHandler(SocketConnection socketConnection, Looper looper) {
        super(looper);
        this.socketConnection = socketConnection;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        TGLog.i("_Persistent_Websocket_", toString() + "[receiveEventFromRTC] ...");
        // Each message overwrites the stored reply target with its replyTo, even when that is
        // null.
        socketConnection.replyMessenger = msg.replyTo;
        String data = msg.getData().getString("RtcIProcess_bundle_data");
        String type = msg.getData().getString("RtcIProcess_bundle_data_type");
        TGLog.i("_Persistent_Websocket_", toString() + "[receiveEventFromRTC]   |__ data = " + data + " type = " + type);
        // When connected, a "get_socket_status" request or a pending notice is answered with
        // "connect" and not forwarded. Clearing the flag makes the pending notice fire only once.
        if ((TextUtils.equals("get_socket_status", data) || socketConnection.pendingConnectNotify) && socketConnection.connected) {
            socketConnection.sendEventToRTC("connect");
            socketConnection.pendingConnectNotify = false;
            return;
        }
        if (socketConnection.connected) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            SocketConnection.sendToSocket(socketConnection, data);
        } else {
            // While disconnected, every message, including a status request, gets "disconnect"
            // back and its data is discarded.
            socketConnection.sendEventToRTC("disconnect");
            TGLog.i("_Persistent_Websocket_", "[receiveEventFromRTC]   |__ socket offline");
        }
    }
}
