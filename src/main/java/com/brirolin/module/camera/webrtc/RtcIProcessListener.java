package com.brirolin.module.camera.webrtc;

import org.json.JSONObject;

/** Told what the socket services send: connection events ("connect", "disconnect") and JSON messages addressed to it ("from"). */
public interface RtcIProcessListener {
    void receivedEvent(String event);

    void receivedMessage(JSONObject message);
}
