/*
 * Owns one OkHttp web socket and relays between it and the RTC side. create opens the socket,
 * registers a default-network callback and starts a 30-second heartbeat on the main looper. A
 * dropped link is reopened after 15 s without a live attempt, either on a heartbeat or on a
 * network with internet. Incoming frames reach handleSocketMessage and then onMessageReceived,
 * which sends "webrtc" events to replyMessenger and broadcasts the rest inside the app.
 * sendToSocket frames the RTC side's data in the matching format.
 */
package com.brirolin.module.socket;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.module.camera.webrtc.RtcIProcess;
import com.tg.appcommon.android.TGLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One web-socket link (OkHttp) and its bridge to the RTC side (RtcIProcess) over a Messenger.
 * With the socket.io message format (the cloud's persistent link) it speaks Engine.IO 4 /
 * socket.io: it answers the server's pings, joins the default namespace with the user's id and
 * token, and reads events as 42["event",{data}]. Without it (a device's LAN link) each text frame
 * is a JSON object {"event": ..., "data": {...}}. A heartbeat reconnects a dropped link, and so
 * does a network that comes back.
 */
public class SocketConnection implements HeartBeat.HeartBeatListener {
    private static final String TAG = "_Persistent_Websocket_";
    /**
     * Period of the reconnect check and of the extra listener's calls.
     */
    public static final long HEARTBEAT_INTERVAL_MS = 30_000L;

    /**
     * A single client shared by every connection, built lazily in client().
     */
    private static OkHttpClient okHttpClient;

    public final Context context;
    /**
     * The RTC side's Messenger for replies. While it is null, a "connect" event is held in
     * pendingConnectNotify and RTC data is dropped.
     */
    public volatile Messenger replyMessenger;
    public volatile boolean pendingConnectNotify;
    public volatile boolean connected;
    public volatile boolean hasConnected;
    public volatile long connectedTime;

    private int userId;
    /**
     * True for the socket.io format of the cloud link; false for plain JSON frames on a LAN link.
     */
    private boolean enableSocketIOMessageFormat = true;
    /**
     * Empty until the first create(url), so a plain create() before that only logs.
     */
    private String url = "";
    private WebSocket webSocket;
    /**
     * Start of the latest connect attempt; needsReconnect waits 15 s from here.
     */
    private long connectStartTime;
    private Messenger messenger;
    private HeartBeat.HeartBeatListener extraHeartBeatListener;
    /**
     * The heartbeat ticks on the main looper and calls back into this object's onHeartBeat.
     */
    private final HeartBeat heartBeat = new HeartBeat(Looper.getMainLooper(), HEARTBEAT_INTERVAL_MS, this);
    private NetworkChangeCallback networkChangeCallback;

    public SocketConnection(Context context) {
        this.context = context;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setEnableSocketIOMessageFormat(boolean enable) {
        this.enableSocketIOMessageFormat = enable;
    }

    public void setExtraHeartBeatListener(HeartBeat.HeartBeatListener listener) {
        this.extraHeartBeatListener = listener;
    }

    /** The cloud link speaks socket.io; a device's LAN link does not. */
    public boolean isLocal() {
        return !enableSocketIOMessageFormat;
    }

    public String logPrefix() {
        return "[" + (isLocal() ? "local" : "remote") + " user " + userId + "] ";
    }

    /**
     * Created once and reused, so every bind returns the same binder and the same handler.
     */
    public synchronized Messenger getMessenger() {
        if (messenger == null) {
            messenger = new Messenger(new RtcMessageHandler(this, Looper.getMainLooper()));
        }
        return messenger;
    }

    /** Connects again to the last URL. */
    public void create() {
        create(url);
    }

    /** Connects to url, unless this link is already up on it. */
    public synchronized void create(String url) {
        if (TextUtils.isEmpty(url)) {
            TGLog.i(TAG, logPrefix() + "[create] no url");
            return;
        }
        // Only a socket that is both open and on the same url is kept; one still connecting, or on
        // another url, is closed and opened again.
        if (webSocket != null && connected && url.equals(this.url)) {
            TGLog.i(TAG, logPrefix() + "[create] already connected to " + url);
            return;
        }
        // Closing first keeps at most one socket per connection.
        closeSocket();
        this.url = url;
        // Does nothing after the first registration, so repeated creates add no callbacks.
        registerNetworkCallback();
        heartBeat.start();
        // With socket.io, a slash is added when missing and the Engine.IO 4 websocket path is
        // appended, so "a/b" and "a/b/" both become "a/b/socket.io/?EIO=4&transport=websocket".
        String socketUrl = enableSocketIOMessageFormat
                ? url + (url.endsWith("/") ? "" : "/") + "socket.io/?EIO=4&transport=websocket"
                : url;
        TGLog.i(TAG, logPrefix() + "[create] " + socketUrl);
        connectStartTime = System.currentTimeMillis();
        // newWebSocket returns at once; the handshake runs in the background and its events go to
        // WebSocketEventListener.
        webSocket = client().newWebSocket(new Request.Builder().url(socketUrl).build(), new WebSocketEventListener(this));
    }

    public synchronized void destroy() {
        TGLog.i(TAG, logPrefix() + "[destroy]");
        // The heartbeat stops first, so no tick can reopen the link while it is being torn down.
        // url is kept, so a later create() reconnects to it.
        heartBeat.stop();
        if (networkChangeCallback != null) {
            networkChangeCallback.connectivityManager.unregisterNetworkCallback(networkChangeCallback);
            networkChangeCallback = null;
        }
        closeSocket();
        connected = false;
    }

    private void closeSocket() {
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code.
            webSocket.close(1000, "close");
            webSocket = null;
        }
    }

    private void registerNetworkCallback() {
        // A context is needed for the system service.
        if (networkChangeCallback != null || context == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        networkChangeCallback = new NetworkChangeCallback(this, manager);
        manager.registerDefaultNetworkCallback(networkChangeCallback);
    }

    private static synchronized OkHttpClient client() {
        if (okHttpClient == null) {
            // OkHttp gives up a handshake after 10 s and sends a ping frame every 25 s, failing
            // the socket when no pong comes back.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .pingInterval(25, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /** Down, with a url and no attempt of the last 15 s still running. */
    private boolean needsReconnect() {
        // For an attempt started at t=0, a heartbeat at 30 s reconnects (30000 > 15000), while a
        // network change at 10 s does nothing.
        return !connected && !TextUtils.isEmpty(url) && System.currentTimeMillis() - connectStartTime > 15_000L;
    }

    /** A dropped link is connected again on every heartbeat. */
    @Override
    public void onHeartBeat() {
        if (needsReconnect()) {
            TGLog.i(TAG, logPrefix() + "[onHeartBeat] reconnect");
            create(url);
        }
        // Reading the field once means a listener cleared concurrently is never called after the
        // null check.
        HeartBeat.HeartBeatListener listener = extraHeartBeatListener;
        if (listener != null) {
            listener.onHeartBeat();
        }
    }

    /** A network with internet access brings a dropped link back at once. */
    public static void onNetworkChanged(SocketConnection connection, NetworkCapabilities capabilities) {
        // A null result or a network without internet access does not trigger a reconnect.
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return;
        }
        if (connection.needsReconnect()) {
            TGLog.i(TAG, connection.logPrefix() + "[onNetworkChanged] reconnect");
            // create is synchronized and checks the connected state itself, so it does not reopen
            // a link that has already come up on this url.
            connection.create(connection.url);
        }
    }

    public boolean send(String text) {
        // The local copy survives a concurrent closeSocket. The result is false with no socket, or
        // when OkHttp refuses the frame because the socket is closing or its queue is full.
        WebSocket socket = webSocket;
        return socket != null && socket.send(text);
    }

    /** Sends the RTC side's data as a "webrtc" event. */
    public static void sendToSocket(SocketConnection connection, String data) {
        Object payload;
        try {
            // Text that parses as a JSON object is embedded as an object; anything else goes in as
            // a string, so the payload is not encoded twice.
            payload = new JSONObject(data);
        } catch (JSONException e) {
            payload = data;
        }
        String text;
        if (connection.enableSocketIOMessageFormat) {
            // "4" is the Engine.IO message type and "2" the socket.io EVENT type, so data {"a":1}
            // is sent as 42["webrtc",{"a":1}].
            text = "42" + new JSONArray().put("webrtc").put(payload);
        } else {
            try {
                text = new JSONObject().put("event", "webrtc").put("data", payload).toString();
            } catch (JSONException e) {
                // If building the object fails, nothing is sent.
                return;
            }
        }
        boolean sent = connection.send(text);
        TGLog.i(TAG, connection.logPrefix() + "[sendToSocket] sent = " + sent);
    }

    public static void handleSocketMessage(SocketConnection connection, String text) throws JSONException {
        TGLog.i(TAG, connection.logPrefix() + "[handleSocketMessage] " + text);
        // In the LAN format the whole frame is one JSON object. A missing "event" gives "", and
        // malformed JSON throws to the caller.
        if (!connection.enableSocketIOMessageFormat) {
            JSONObject json = new JSONObject(text);
            connection.onMessageReceived(json.optString("event"), json.optJSONObject("data"));
            return;
        }
        if (text.isEmpty()) {
            return;
        }
        // The first character is the Engine.IO packet type: 0 open, 2 ping, 4 message; other types
        // are ignored.
        switch (text.charAt(0)) {
            case '0': {
                // Engine.IO open: join the default namespace as this user
                JSONObject auth = new JSONObject();
                auth.put("user_id", connection.userId);
                auth.put("token", HttpConfigurations.getInstance().getUserToken());
                // "40" is a socket.io CONNECT to the default namespace, carrying the user id and
                // token as auth.
                connection.send("40" + auth);
                break;
            }
            case '2':
                // Answering each ping with pong "3" keeps the server from dropping the link.
                connection.send("3");
                break;
            case '4': {
                // After the Engine.IO type, "2" is a socket.io EVENT and "4" a CONNECT_ERROR.
                // Parsing from the first '[' skips anything before the array, so
                // 42["call",{"x":1}] gives event "call" with data {"x":1}. Data that is not an
                // object becomes null.
                String packet = text.substring(1);
                if (packet.startsWith("2")) {
                    JSONArray event = new JSONArray(packet.substring(packet.indexOf('[')));
                    connection.onMessageReceived(event.getString(0), event.optJSONObject(1));
                } else if (packet.startsWith("4")) {
                    TGLog.i(TAG, connection.logPrefix() + "[handleSocketMessage] refused: " + packet);
                }
                break;
            }
            default:
                break;
        }
    }

    /** The LAN link hands its "webrtc" events to the RTC side and broadcasts the others. */
    public void onMessageReceived(String event, JSONObject data) {
        // Any event whose name ends in "webrtc" goes to the RTC side; every other event is
        // broadcast.
        if (event.endsWith("webrtc")) {
            notifyRtcMessage(data);
        } else {
            dispatchEvent(event, data);
        }
    }

    /** Broadcasts an event within this app (SocketIoConstants.SOCKET_EVENT_ACTION). */
    public void dispatchEvent(String event, JSONObject data) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(SocketIoConstants.SOCKET_EVENT_ACTION);
        // Setting the package limits delivery to this app's receivers; null data is sent as "".
        intent.setPackage(context.getPackageName());
        intent.putExtra(SocketIoConstants.SOCKET_EVENT, event);
        intent.putExtra(SocketIoConstants.SOCKET_PARAM, data == null ? "" : data.toString());
        context.sendBroadcast(intent);
    }

    /** Tells the RTC side of "connect"/"disconnect"; a connect with nobody to tell waits for it. */
    public void sendEventToRTC(String event) {
        if (replyMessenger == null) {
            if ("connect".equals(event)) {
                // Only a "connect" is remembered when there is no reply Messenger; other events
                // are lost.
                pendingConnectNotify = true;
            }
            return;
        }
        // what 0 carries an event name and what 1 (from notifyRtcMessage) carries JSON data; the
        // boolean tells the receiver whether the link is local.
        replyToRTC(0, event);
    }

    public void notifyRtcMessage(JSONObject data) {
        if (data == null || replyMessenger == null) {
            TGLog.i(TAG, logPrefix() + "[notifyRtcMessage] dropped");
            return;
        }
        replyToRTC(1, data.toString());
    }

    private void replyToRTC(int what, String data) {
        // Read once, so a concurrent change cannot null it between the check and the send.
        Messenger messenger = replyMessenger;
        if (messenger == null) {
            return;
        }
        Message message = Message.obtain(null, what);
        Bundle bundle = new Bundle();
        bundle.putString(RtcIProcess.BUNDLE_DATA, data);
        bundle.putBoolean(RtcIProcess.BUNDLE_DATA_TYPE, isLocal());
        message.setData(bundle);
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            TGLog.i(TAG, logPrefix() + "[replyToRTC] " + e);
        }
    }

    public void reportEvent(String event, String value) {
        // Same key/value logging path as BrirolinBizEventReport.
        TGLog.matTrackCustomKVEvent(context, event, value);
    }
}
