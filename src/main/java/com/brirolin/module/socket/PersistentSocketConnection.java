/*
 * Routes messages from the persistent socket to the rest of the app, held as one process-wide
 * instance. Incoming events are matched by suffix, and most go out through dispatchEvent. A
 * doorbell event is sent both to PersistentConnectionMessage and as a broadcast. A webrtc event
 * goes to the RTC side, and a log-upload request triggers a runtime log upload. Anything else is
 * wrapped in a generic Message.
 */
package com.brirolin.module.socket;

import android.content.Context;
import android.content.Intent;

import com.brirolin.core.message.distribution.Message;
import com.brirolin.core.message.distribution.PersistentConnectionMessage;
import com.brirolin.core.trouble.shooting.logging.RuntimeLogging;
import com.tg.appcommon.android.TGLog;

import org.json.JSONObject;

public final class PersistentSocketConnection extends SocketConnection {
    public static volatile PersistentSocketConnection instance;

    /**
     * Uses double-checked locking on the volatile field, so only the first caller builds the
     * instance and later callers skip the lock. The application context is stored so the singleton
     * does not hold an activity.
     */
    public static PersistentSocketConnection getInstance(Context context) {
        if (instance == null) {
            synchronized (PersistentSocketConnection.class) {
                if (instance == null) {
                    instance = new PersistentSocketConnection(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public final void create() {
        if (context == null) {
            TGLog.i("_Persistent_Websocket_", "[connect] context == null");
            return;
        }
        // The target address comes from PersistentConnection rather than a parameter, so every
        // create() reconnects to whatever URL it currently reports.
        String url = PersistentConnection.url();
        super.create(url);
    }

    public PersistentSocketConnection(Context context) {
        super(context);
    }

    @Override
    public final void onMessageReceived(String event, JSONObject data) {
        // Matching uses endsWith, so a prefixed name such as "room:unbind" still counts as
        // "unbind". The first matching branch wins, and only the bare suffix is passed to
        // dispatchEvent.
        if (event.endsWith("add_device")) {
            dispatchEvent("add_device", data);
        } else if (event.endsWith("unbind")) {
            dispatchEvent("unbind", data);
        } else if (event.endsWith("device_status")) {
            dispatchEvent("device_status", data);
        } else if (event.endsWith("account_status")) {
            dispatchEvent("account_status", data);
        } else if (event.endsWith("device_share")) {
            dispatchEvent("device_share", data);
        } else if (event.endsWith("device_update_status")) {
            dispatchEvent("device_update_status", data);
        } else if (event.endsWith("doorbell")) {
            // A doorbell event with no payload, or arriving with no context, is dropped after
            // logging. Neither the in-app dispatch nor the broadcast happens.
            if (data == null || context == null) {
                TGLog.i("_Persistent_Websocket_", "[ring-event]: data error");
                return;
            }
            TGLog.i("_Persistent_Websocket_", "[ring-event]: " + data);
            Intent intent = new Intent();
            Message message = new Message("doorbell", data.toString());
            PersistentConnectionMessage.dispatch(message);
            // The broadcast is limited to this app's own package, and it carries the raw JSON text
            // under "extra".
            intent.setPackage(context.getPackageName());
            intent.setAction("com.brirolin.push.action.RECEIVE");
            intent.putExtra("extra", data.toString());
            context.sendBroadcast(intent);
        } else if (event.endsWith("webrtc")) {
            notifyRtcMessage(data);
        } else if (event.endsWith("app_log_upload")) {
            uploadAppLog();
        } else {
            // Unrecognised events keep their full original name. A null payload becomes an empty
            // string, so receivers never get a null body.
            Message message = new Message(event, data != null ? data.toString() : "");
            PersistentConnectionMessage.dispatch(message);
        }
    }

    /**
     * Fire-and-forget: the upload response is only logged, and nothing waits for it or retries it.
     */
    public static void uploadAppLog(){
        TGLog.i("_Persistent_Websocket_", "[notifyUploadLoggingEvent] start ...");
        RuntimeLogging.upload(resp -> TGLog.i("_Persistent_Websocket_", "[notifyUploadLoggingEvent]     |____ resp = " + resp));
    }
}
