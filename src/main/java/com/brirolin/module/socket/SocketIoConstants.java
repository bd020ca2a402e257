package com.brirolin.module.socket;

/**
 * Broadcast actions and extras of the socket.io services: the events the persistent link delivers
 * ({@link #SOCKET_EVENT_ACTION}, read by com.tg.app.socket.SocketIoService) and the request to tear
 * the link down ({@link #SOCKET_DESTROY_ACTION}, sent by SocketIoManager.destroyConnection).
 */
public final class SocketIoConstants {
    public static final String SOCKET_EVENT_ACTION = "com.brirolin.socket.io.SOCKET_EVENT_ACTION";
    public static final String SOCKET_EVENT = "com.brirolin.socket.io.SOCKET_EVENT";
    public static final String SOCKET_PARAM = "com.brirolin.socket.io.SOCKET_PARAM";
    public static final String SOCKET_DESTROY_ACTION = "com.brirolin.socket.io.SOCKET_DESTROY_ACTION";

    private SocketIoConstants() {
    }
}
