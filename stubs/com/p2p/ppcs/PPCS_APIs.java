/*
 * Stand-in for the device's peer-to-peer session library (the native PPCS/CS2-style API that
 * Cs2Camera calls). Sessions are plain TCP connections on this machine to the "ppcs.server" address
 * (set by DeviceStandIn), carrying numbered channels of bytes. Error codes are those that
 * PpcsStatusMapping reads.
 */
package com.p2p.ppcs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PPCS_APIs {
    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_NOT_INITIALIZED = -1;
    public static final int ERROR_PPCS_TIME_OUT = -3;
    public static final int ERROR_PPCS_INVALID_ID = -4;
    public static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6;
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;
    public static final int ERROR_PPCS_SESSION_CLOSED_REMOTE = -12;
    public static final int ERROR_PPCS_SESSION_CLOSED_CALLED = -14;

    private static volatile boolean initialized;
    private static final AtomicInteger nextHandle = new AtomicInteger(1);
    private static final Map<Integer, ChannelSession> sessions = new ConcurrentHashMap<>();

    private PPCS_APIs() {
    }

    public static int PPCS_Initialize(byte[] parameter) {
        if (initialized) return -2;
        initialized = true;
        return ERROR_PPCS_SUCCESSFUL;
    }

    /** Opens a session with the device named did; returns its handle (> 0) or an error. */
    public static int PPCS_Connect(String did, byte enableLanSearch, int udpPort) {
        if (!initialized) return ERROR_PPCS_NOT_INITIALIZED;
        if (did == null || did.isEmpty()) return ERROR_PPCS_INVALID_ID;
        String server = System.getProperty("ppcs.server", "");
        int colon = server.lastIndexOf(':');
        if (colon <= 0) return ERROR_PPCS_DEVICE_NOT_ONLINE;
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1))), 3000);
            socket.setSoTimeout(5000);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeUTF(did);
            out.writeByte(enableLanSearch);
            out.flush();
            int result = new DataInputStream(socket.getInputStream()).readInt();
            if (result < 0) {
                socket.close();
                return result;
            }
            socket.setSoTimeout(0);
            int handle = nextHandle.getAndIncrement();
            sessions.put(handle, new ChannelSession(socket));
            return handle;
        } catch (IOException e) {
            closeQuietly(socket);
            return ERROR_PPCS_DEVICE_NOT_ONLINE;
        }
    }

    /**
     * Reads exactly size[0] bytes of a channel, waiting up to timeoutMs. On time-out nothing is
     * consumed, size[0] becomes 0 and ERROR_PPCS_TIME_OUT is returned.
     */
    public static int PPCS_Read(int session, byte channel, byte[] buffer, int[] size, int timeoutMs) {
        ChannelSession s = sessions.get(session);
        if (s == null) return ERROR_PPCS_INVALID_SESSION_HANDLE;
        return s.read(channel, buffer, size, timeoutMs);
    }

    public static int PPCS_Write(int session, byte channel, byte[] data, int size) {
        ChannelSession s = sessions.get(session);
        if (s == null) return ERROR_PPCS_INVALID_SESSION_HANDLE;
        return s.write(channel, data, size);
    }

    /** Remote address of the session as "ip:port". */
    public static String PPCS_Check(int session) {
        ChannelSession s = sessions.get(session);
        return s == null ? null : s.remote();
    }

    public static int PPCS_Close(int session) {
        ChannelSession s = sessions.remove(session);
        if (s == null) return ERROR_PPCS_INVALID_SESSION_HANDLE;
        s.close();
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_ForceClose(int session) {
        return PPCS_Close(session);
    }

    static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
