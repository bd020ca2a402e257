/*
 * Stand-in for the device's peer-to-peer session library: one session of PPCS_APIs (and the
 * device end of it in DeviceStandIn). Frames on the wire are: channel byte, length int, bytes.
 */
package com.p2p.ppcs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

final class ChannelSession {
    private final Socket socket;
    private final DataOutputStream out;
    private final ByteArrayOutputStream[] channels = new ByteArrayOutputStream[8];
    private volatile boolean closedRemote;
    private volatile boolean closedCalled;

    ChannelSession(Socket socket) throws IOException {
        this.socket = socket;
        this.out = new DataOutputStream(socket.getOutputStream());
        for (int i = 0; i < channels.length; i++) channels[i] = new ByteArrayOutputStream();
        DataInputStream in = new DataInputStream(socket.getInputStream());
        Thread reader = new Thread(() -> readLoop(in), "ppcs-session-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void readLoop(DataInputStream in) {
        try {
            while (true) {
                int channel = in.readUnsignedByte();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                if (channel >= channels.length) continue;
                synchronized (this) {
                    channels[channel].write(data, 0, data.length);
                    notifyAll();
                }
            }
        } catch (IOException e) {
            synchronized (this) {
                closedRemote = true;
                notifyAll();
            }
        }
    }

    synchronized int read(byte channel, byte[] buffer, int[] size, int timeoutMs) {
        if (channel < 0 || channel >= channels.length) return -5;
        long deadline = System.currentTimeMillis() + timeoutMs;
        int wanted = size[0];
        while (channels[channel].size() < wanted) {
            if (closedCalled) return PPCS_APIs.ERROR_PPCS_SESSION_CLOSED_CALLED;
            if (closedRemote) return PPCS_APIs.ERROR_PPCS_SESSION_CLOSED_REMOTE;
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                // On a time-out this stub reports no bytes read and leaves the partial data
                // buffered for the next call, unlike the PPCS library, which hands over the bytes
                // it did get and sets the size to their count.
                size[0] = 0;
                return PPCS_APIs.ERROR_PPCS_TIME_OUT;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                size[0] = 0;
                return PPCS_APIs.ERROR_PPCS_TIME_OUT;
            }
        }
        byte[] all = channels[channel].toByteArray();
        System.arraycopy(all, 0, buffer, 0, wanted);
        channels[channel].reset();
        channels[channel].write(all, wanted, all.length - wanted);
        return PPCS_APIs.ERROR_PPCS_SUCCESSFUL;
    }

    int write(byte channel, byte[] data, int size) {
        if (closedCalled) return PPCS_APIs.ERROR_PPCS_SESSION_CLOSED_CALLED;
        if (closedRemote) return PPCS_APIs.ERROR_PPCS_SESSION_CLOSED_REMOTE;
        try {
            synchronized (out) {
                out.writeByte(channel);
                out.writeInt(size);
                out.write(data, 0, size);
                out.flush();
            }
            return size;
        } catch (IOException e) {
            closedRemote = true;
            return PPCS_APIs.ERROR_PPCS_SESSION_CLOSED_REMOTE;
        }
    }

    String remote() {
        return socket.getInetAddress().getHostAddress() + ":" + socket.getPort();
    }

    void close() {
        synchronized (this) {
            closedCalled = true;
            notifyAll();
        }
        PPCS_APIs.closeQuietly(socket);
    }
}
