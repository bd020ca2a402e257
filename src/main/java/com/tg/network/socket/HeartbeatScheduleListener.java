/*
 * Runs on each heartbeat timer tick to keep the UDP search alive, comparing the time since the
 * socket last received data with two thresholds.
 */
package com.tg.network.socket;

import com.tg.appcommon.android.TGLog;

public final class HeartbeatScheduleListener implements HeartbeatTimer.OnScheduleListener {

    public final TGUDPSocket socket;

    public HeartbeatScheduleListener(TGUDPSocket socket) {
        this.socket = socket;
    }

    @Override
    public final void onSchedule() {
        //检测心跳保活
        TGLog.d("TGUDPSocket", "timer is onSchedule...");
        long duration = System.currentTimeMillis() - socket.lastReceiveTime;
        TGLog.d("TGUDPSocket", "duration:" + duration);
        // Example: 15000 ms of silence exceeds the 10000 ms heartbeat duration, so a search is
        // broadcast; past 120000 ms only a timeout is logged and lastReceiveTime is reset, so the
        // next tick counts from zero.
        if (duration > TGUDPSocket.TIME_OUT) {
            TGLog.d("TGUDPSocket", "超时，对方已经下线");
            socket.lastReceiveTime = System.currentTimeMillis();
        } else if (duration > TGUDPSocket.HEARTBEAT_MESSAGE_DURATION) {
            //发送心跳消息
            socket.sendMessage(TGUDPSocket.search);
        }
    }
}
