/*
 * Opens the parent's datagram socket on clientPort with broadcast turned on, then starts the
 * parent's socket thread. getBroadcastAddress works out the target address from the Wi-Fi DHCP
 * data.
 */
package com.tg.network.socket;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.tg.appcommon.android.TGLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * The device search on the local network (wired or Wi-Fi): bound to every interface, broadcasting to
 * the subnet of the current network (or to all when it is not known).
 */
public class UDPLanSocket extends TGUDPSocket {

    public final Context context;

    public UDPLanSocket(Context context) {
        this.context = context;
    }

    @Override
    public void startUDPSocket() {
        // A second start while a socket is open does nothing.
        if (client != null) {
            return;
        }
        try {
            client = new DatagramSocket(clientPort);
            client.setBroadcast(true);
            if (receivePacket == null) {
                receivePacket = new DatagramPacket(receiveByte, BUFFER_LENGTH);
            }
            startSocketThread();
        } catch (SocketException e) {
            TGLog.i("UDPLanSocket", "[startUDPSocket] error = " + e);
        }
    }

    @Override
    public InetAddress getBroadcastAddress() throws IOException {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        if (dhcp == null || dhcp.netmask == 0) {
            return InetAddress.getByName(System.getProperty(BROADCAST_PROPERTY, "255.255.255.255"));
        }
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        // DhcpInfo holds the first octet in the lowest byte, so the bytes are taken from the low
        // end up.
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        }
        return InetAddress.getByAddress(quads);
    }
}
