/*
 * Turns OkHttp WebSocket callbacks into state on a SocketConnection. Opening records the connect
 * time and sets connected, then tells the RTC side "connect" and reports the event. Text frames
 * are handed to SocketConnection.handleSocketMessage, while binary frames are only logged.
 * Closing, closed and failure all clear connected and tell RTC "disconnect", so RTC can receive
 * that event more than once for a single shutdown.
 */
package com.brirolin.module.socket;

import com.tg.appcommon.android.TGLog;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public final class WebSocketEventListener extends WebSocketListener {
    public final SocketConnection socketConnection;

    public WebSocketEventListener(SocketConnection socketConnection) {
        super();
        this.socketConnection = socketConnection;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);

        TGLog.i("_Persistent_Websocket_", socketConnection.logPrefix() + "[onOpen] response:");
        TGLog.i("_Persistent_Websocket_", socketConnection.logPrefix() + "[onOpen]  |___ protocol: " +
                response.protocol());
        TGLog.i("_Persistent_Websocket_", socketConnection.logPrefix() + "[onOpen]  |___ code: " +
                response.code());
        TGLog.i("_Persistent_Websocket_", socketConnection.logPrefix() + "[onOpen]  |___ message: " +
                response.message());
        TGLog.i("_Persistent_Websocket_", socketConnection.logPrefix() + "[onOpen]  |___ url: " +
                response.request().url());

        // connected is true before RTC is told "connect", so an RTC message handled in between
        // is answered with "connect" too, not with "disconnect".
        socketConnection.connectedTime = System.currentTimeMillis();
        socketConnection.connected = true;
        socketConnection.sendEventToRTC("connect");
        // hasConnected is set once the first open has happened and is never cleared in this
        // listener, unlike connected.
        socketConnection.hasConnected = true;
        socketConnection.reportEvent("socket_connect", "connect");
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);

        // Null text is ignored. Any Throwable from parsing or handling is caught and logged, so
        // one bad message does not escape the listener callback.
        if (text == null) {
            return;
        }
        try {
            SocketConnection.handleSocketMessage(socketConnection, text);
        } catch (Throwable error) {
            TGLog.i("_Persistent_Websocket_", socketConnection.logPrefix() + "[onMessage] Error: " + error);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        // Binary frames carry nothing the app uses; only their byte count is logged.
        TGLog.i("_Persistent_Websocket_", socketConnection.logPrefix() + "[onMessage] ByteString " + bytes.size());
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        TGLog.i("_Persistent_Websocket_", socketConnection.logPrefix() + "[onClosing] " + code + ", " + reason);
        // onClosing marks the socket down as soon as the close starts, before onClosed confirms
        // it, so RTC messages arriving in between get "disconnect".
        socketConnection.connected = false;
        socketConnection.sendEventToRTC("disconnect");
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        TGLog.i("_Persistent_Websocket_", socketConnection.logPrefix() + "[onClosed] ");
        socketConnection.connected = false;
        // Only onClosed reports the "socket_disconnect" event, so a close is reported once even
        // though RTC is told twice.
        socketConnection.reportEvent("socket_disconnect", "disconnect");
        socketConnection.sendEventToRTC("disconnect");
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        TGLog.i("_Persistent_Websocket_", socketConnection.logPrefix() + "[onFailure] ...");
        TGLog.i("_Persistent_Websocket_", socketConnection.logPrefix() + "[onFailure]  |___ exception: " + t);
        TGLog.i("_Persistent_Websocket_", socketConnection.logPrefix() + "[onFailure]  |___ response: " + response);
        socketConnection.connected = false;
        // A failure is reported under "socket_connect" with "connect_error", the same event name
        // that a successful open reports with "connect".
        socketConnection.reportEvent("socket_connect", "connect_error");
        socketConnection.sendEventToRTC("disconnect");
    }
}
