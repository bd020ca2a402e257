/*
 * Wi-Fi implementation of the UDP search. Construction asks the system for a Wi-Fi network and
 * binds the process to it. startUDPSocket binds a DatagramSocket to the phone's own Wi-Fi address
 * at clientPort and starts the receive thread, and searches go to the broadcast address.
 */
package com.tg.network.socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;

import com.tg.appcommon.android.TGLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

public class UDPWifiSocket extends TGUDPSocket {

    /**
     * Kept so that startUDPSocket can reach WifiManager through the application context.
     */
    public final Context context;

    public UDPWifiSocket(Context context) {
        this.context = context;
        TGLog.i("UDPWifiSocket", "[UDPWifiSocket] new-instance");
        setCameraUseWifiData(context);
    }

    /**
     * 调用此方法将app默认网络接口设置为WIFI
     */
    public static void setCameraUseWifiData(final Context context) {
        TGLog.i("UDPWifiSocket", "[setCameraUseWifiData] ");
        // If the app is not allowed to request networks, the SecurityException is logged and the
        // process stays on its default network.
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest build = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
        try {
            manager.requestNetwork(build, new NetworkBindCallback(manager));
        } catch (SecurityException e) {
            TGLog.i("UDPWifiSocket", "[setCameraUseWifiData] error = " + e);
        }
    }

    @Override
    public void startUDPSocket() {
        TGLog.i("UDPWifiSocket", "[startUDPSocket] client = " + client);
        // A second call while a socket exists does nothing, so the thread and timer start only
        // once per open socket.
        if (client != null) {
            return;
        }
        try {
            WifiManager mWiFiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int myIPAddress = mWiFiMgr.getDhcpInfo().ipAddress;
            ByteBuffer bb = ByteBuffer.allocate(4);
            bb.putInt(myIPAddress);
            for (int i = 0; i < 2; i++) {
                byte temp = bb.get(i);
                bb.put(i, bb.get(3 - i));
                bb.put(3 - i, temp);
            }
            InetAddress ia = InetAddress.getByAddress(bb.array());
            // Binding to the Wi-Fi address ties receiving to that interface. A port already in use
            // raises SocketException, which is logged below, and no thread is started.
            client = new DatagramSocket(clientPort, ia);
            if (receivePacket == null) {
                receivePacket = new DatagramPacket(receiveByte, BUFFER_LENGTH, ia, clientPort);
            }
            startSocketThread();
        } catch (SocketException | UnknownHostException e) {
            TGLog.i("UDPWifiSocket", "[startUDPSocket] error = " + e);
        }
    }

    @Override
    public InetAddress getBroadcastAddress() throws IOException {
        return InetAddress.getByName(System.getProperty(BROADCAST_PROPERTY, "255.255.255.255"));
    }
}
