/*
 * Receives peer-connection events for one WebrtcCamera session and feeds them back into the
 * camera. Each signalling message is logged and then sent on through camera.sendMessage. Every
 * event is also recorded as a console step keyed by sessionId. Once the command data channel
 * connects, the buffer status is set to 2, and states 8 or 3 trigger the password step. An ICE
 * disconnect waits one second, runs on the UI thread, sets state 13, notifies, stops the camera
 * thread, and closes the session when no outside listener holds it.
 */
package com.brirolin.module.camera.webrtc;

import android.util.Log;

import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.tg.appcommon.android.TGLog;

import org.json.JSONObject;

public final class WebrtcPeerListener implements PeerListener {

    public final WebrtcCamera camera;
    public final String sessionId;

    public WebrtcPeerListener(WebrtcCamera camera, String sessionId) {
        this.camera = camera;
        this.sessionId = sessionId;
    }

    /**
     * 信令消息
     *
     * @param peerId 对等链标示
     * @param type   消息类型
     * @param obj    json
     */
    @Override
    public void onMessage(String peerId, String type, JSONObject obj) {
        TGLog.i(camera.getTag(), sessionId + " PeerListener onMessage peerId :" + peerId + " type:" + type + " " + obj.toString());
        // The message type and JSON are passed through unchanged, so the camera is the one that
        // decides how to send it.
        camera.sendMessage(type, obj);
    }

    /**
     * webrtc连接错误
     *
     * @param throwable 错误
     */
    @Override
    public void onThrowable(Throwable throwable) {
        // The default interface behaviour is kept; the extra step only adds a console record.
        PeerListener.super.onThrowable(throwable);
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, sessionId, "webrtc_connect_step", "[ICE出现异常] " + throwable);
    }

    /**
     * cmd datachannel 连接成功之后调用
     */
    @Override
    public void onCmdConnected() {
        TGLog.i("WebrtcCamera", "onCmdConnected");
        camera.webrtcBuffer.updateStatus(2);
        // Password sending is limited to states 8 and 3; other states keep only the buffer status
        // update.
        if (camera.connectionState == 8 ||
                camera.connectionState == 3) {
            camera.connectedWithSendPwd();
        }
    }

    /**
     * Iceconnection 连接关闭之后调用
     */
    @Override
    public void onIceClosed(String offerId) {
        TGLog.i("WebrtcCamera", "onIceClosed ");
        camera.onWebrtcIceClosed(offerId);
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, sessionId, "webrtc_connect_step", "[ICE连接已关闭] offerId = " + offerId);
    }

    /**
     * Iceconnection 连接建立之后调用
     */
    @Override
    public void onIceConnected(String offerId) {
        // This one event is logged through android.util.Log rather than TGLog.
        Log.d("WebrtcCamera", "onIceConnected ");
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, sessionId, "webrtc_connect_step", "[ICE连接已建立] offerId = " + offerId);
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, sessionId, "core-connect-success", "WEBRTC");
    }

    /**
     * Iceconnection 连接断开
     */
    @Override
    public void onIceDisconnected() {
        TGLog.i("WebrtcCamera", "[onIceDisconnected]");
        // One second later on the UI thread, so the camera state is changed there and not on the
        // calling thread.
        TGThreadPool.executeOnUiThreadDelayed(this::handleIceDisconnected, 1000L);
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, sessionId, "webrtc_connect_step", "[ICE连接已断开]");
    }

    private void handleIceDisconnected() {
        // Assigned first so that the value logged and reported is 13.
        camera.connectionState = 13;
        TGLog.i("WebrtcCamera", "[onIceDisconnected] connectionState " + camera.connectionState);
        camera.receiveUpdateConnectStates(camera.connectionState);

        camera.quitThread(false);

        // The session is closed here only when no outside listener would otherwise take over its
        // lifetime.
        if (!camera.hasOutSideListener()) {
            camera.sessionClose();
        }
    }
}
