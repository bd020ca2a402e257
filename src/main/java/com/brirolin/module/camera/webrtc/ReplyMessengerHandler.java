/*
 * Handles replies delivered through a Messenger for an RtcIProcess, reading a string payload and a
 * local/remote flag from the message bundle. Messages with what 0 are connection events. A
 * "disconnect" clears the matching socket reference, and the event text then goes to every
 * non-null registered listener. All other messages are parsed as JSON and delivered only to the
 * listener stored under their "from" value. The no-argument Handler constructor ties it to the
 * Looper of the creating thread.
 */
package com.brirolin.module.camera.webrtc;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tg.appcommon.android.TGLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReplyMessengerHandler extends Handler {

    @NonNull
    public final RtcIProcess rtcProcess;

    public ReplyMessengerHandler(@NonNull RtcIProcess rtcProcess) {
        super();
        this.rtcProcess = rtcProcess;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String data = msg.getData().getString("RtcIProcess_bundle_data");
        // A missing flag reads as false, so an unflagged event counts as remote and clears socket,
        // not localSocket.
        boolean isLocal = msg.getData().getBoolean("RtcIProcess_bundle_data_type");
        Log.i("Websocket#RtcIProcess", "[mReplyMessenger] handleMessage: " + data + " isLocal: " + isLocal);
        // what == 0: connection event broadcast to every listener; otherwise a JSON message routed by "from"
        if (msg.what == 0) {
            // TextUtils.equals accepts null, so a null payload skips the clearing and is still
            // broadcast.
            if (TextUtils.equals("disconnect", data)) {
                if (isLocal) {
                    rtcProcess.localSocket = null;
                    TGLog.i("Websocket#RtcIProcess", "[mReplyMessenger] local socket disconnect");
                } else {
                    rtcProcess.socket = null;
                    TGLog.i("Websocket#RtcIProcess", "[mReplyMessenger] socket disconnect");
                }
            }

            // Socket clearing has already happened by this point, so it takes effect even when no
            // listener is registered.
            if (rtcProcess.rtcIProcessListeners.isEmpty()) {
                TGLog.i("Websocket#RtcIProcess", "[mReplyMessenger] rtcIProcessListeners is empty");
                return;
            }
            for (Map.Entry<String, RtcIProcessListener> listenerEntry : rtcProcess.rtcIProcessListeners.entrySet()) {
                RtcIProcessListener listener = listenerEntry.getValue();
                if (listener != null) {
                    listener.receivedEvent(data);
                }
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String key = jsonObject.optString("from");
                // optString gives an empty string when "from" is absent, so such messages are
                // dropped before any lookup.
                if (TextUtils.isEmpty(key)) {
                    return;
                }

                if (rtcProcess.rtcIProcessListeners.isEmpty()) {
                    TGLog.i("Websocket#RtcIProcess", "[mReplyMessenger] rtcIProcessListeners is empty");
                    return;
                }

                // Routing is by exact key: for example, {"from":"abc"} reaches only the listener
                // registered under "abc".
                RtcIProcessListener listener = rtcProcess.rtcIProcessListeners.get(key);
                if (listener != null) {
                    TGLog.i("Websocket#RtcIProcess", "[mReplyMessenger] " + key + " receivedMessage");
                    listener.receivedMessage(jsonObject);
                } else {
                    TGLog.i("Websocket#RtcIProcess", "[mReplyMessenger] " + key + " listener is null");
                }
            } catch (JSONException e) {
                // A payload that is not valid JSON is only printed, and no listener is called.
                e.printStackTrace();
            }
        }
    }

}
