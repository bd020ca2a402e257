/*
 * Thread body for the socket's receive loop: it stays inside receiveMessage until the loop ends,
 * and logs when the thread starts and stops.
 */
package com.tg.network.socket;

import com.tg.appcommon.android.TGLog;

public final class ReceiveLoopRunnable implements Runnable {

    public final TGUDPSocket socket;

    public ReceiveLoopRunnable(TGUDPSocket socket) {
        this.socket = socket;
    }

    @Override
    public final void run() {
        TGLog.i("TGUDPSocket", "[startSocketThread] clientThread is running...");
        socket.receiveMessage();
        TGLog.i("TGUDPSocket", "[startSocketThread] clientThread is stop");
    }
}
