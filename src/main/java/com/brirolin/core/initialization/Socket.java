/*
 * Starts and stops a persistent socket service for a user by scheduling SocketIoManager calls on
 * the main thread. launch records the user ID with CameraHub, queues a teardown of any existing
 * connection at once, then starts a new one after CONNECT_DELAY_MS; destroy only schedules the
 * teardown. Because every call goes through one main-looper Handler, the reset from a launch
 * always runs before that launch's delayed start.
 */
package com.brirolin.core.initialization;

import android.os.Handler;
import android.os.Looper;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.socket.SocketIoManager;
import com.tg.appcommon.android.TGLog;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@kotlin.Deprecated(message = "请更新为新版SDK！")
public final class Socket {
    @NotNull
    public static final String TAG = "_Persistent__SocketConnection_";
    public static final long CONNECT_DELAY_MS = 3000L;

    @NotNull
    public static final Socket INSTANCE = new Socket();

    @NotNull
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @JvmStatic
    public static final void launch(final int userId) {
        CameraHub.getInstance().setUserId(userId);
        TGLog.i(TAG, "[launch] userId = " + userId);

        // resetConnection does the same teardown as destroyConnection; it is queued first, so it
        // runs before the start posted 3000 ms later.
        mainHandler.post(Socket::resetConnection);

        mainHandler.postDelayed(
                () -> Socket.startConnection(userId),
                CONNECT_DELAY_MS
        );
    }

    @JvmStatic
    public static final void destroy() {
        mainHandler.post(Socket::destroyConnection);
    }

    public static final void startConnection(int userId) {
        SocketIoManager.launchService(
                GlobalApplicationContext.application(),
                userId,
                0,
                "",
                ""
        );
    }

    public static final void destroyConnection() {
        SocketIoManager.destroyConnection(GlobalApplicationContext.application());
    }

    public static final void resetConnection() {
        SocketIoManager.destroyConnection(GlobalApplicationContext.application());
    }
}
