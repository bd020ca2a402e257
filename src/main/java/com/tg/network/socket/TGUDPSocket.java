/*
 * Finds devices on the local network over UDP by broadcasting a text search command and parsing
 * replies into UDPDevice objects. A subclass opens the DatagramSocket and receive packet in
 * startUDPSocket and then calls startSocketThread, which starts a receive thread and a heartbeat
 * timer. Both share this object's fields, notably lastReceiveTime, which the receive loop updates
 * and the timer reads to decide when to resend the search. Sends go through a thread pool to
 * getBroadcastAddress at clientPort, and stopUDPSocket ends the loop, closes the socket and exits
 * the timer.
 */
package com.tg.network.socket;

import android.text.TextUtils;
import android.util.Log;

import com.welveto.custom.base.UDPDevice;
import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.appcommon.android.TGLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * UDP方式获取设备
 */
abstract public class TGUDPSocket {

    /**
     * Uses the same "* CTP/1.0" line format as the reply header that receiveMessage checks, with
     * each line ending in CRLF.
     */
    public static final String search = "SEARCH * CTP/1.0\r\n\r\n";

    public static final long HEARTBEAT_MESSAGE_DURATION = 10000;// 10S

    /**
     * Size of receiveByte and the most bytes a single reply can deliver; DatagramPacket truncates
     * longer datagrams to this length.
     */
    public static final int BUFFER_LENGTH = 1024;

    public static final long TIME_OUT = 120000;      // 2分大的超时时间

    public static final int AP_CLIENT_PORT = 7997;

    /** A system property that, when set, is the address the search goes to instead of the broadcast one. */
    public static final String BROADCAST_PROPERTY = "tg.lan.broadcast";

    public static final int DEFAULT_CLIENT_PORT = 7998;

    public OnReceiveUDPSocketLister onReceiveUDPSocketLister;

    /**
     * Destination port of every send; UDPWifiSocket also binds its socket to it, so it must be set
     * before startUDPSocket to affect that binding.
     */
    public int clientPort = DEFAULT_CLIENT_PORT;

    public DatagramSocket client;

    public DatagramPacket receivePacket;

    /**
     * One buffer is reused for every reply, so each message is copied into a String before the
     * next receive overwrites it.
     */
    public final byte[] receiveByte = new byte[BUFFER_LENGTH];

    public Thread clientThread;//接收线程

    public boolean isThreadRunning = false;

    public HeartbeatTimer timer; //心跳计时器

    /**
     * Starts at construction time, so the first heartbeat goes out once ten seconds have passed
     * since the object was created with nothing received.
     */
    public long lastReceiveTime = System.currentTimeMillis();  //上次一接收到数据的时间

    abstract public void startUDPSocket();

    abstract public InetAddress getBroadcastAddress() throws IOException;

    /**
     * 启动接收包线程
     */
    public void startSocketThread() {
        //接收数据包
        TGLog.i("TGUDPSocket", "[startSocketThread] ");
        // Requires client and receivePacket to have been set by the subclass, because the loop
        // receives into them.
        ReceiveLoopRunnable runnable = new ReceiveLoopRunnable(this);
        clientThread = new Thread(runnable);
        // Set before start so that the while condition in receiveMessage holds on the thread's
        // first check.
        isThreadRunning = true;
        clientThread.start();
        //启动定时器
        timer = new HeartbeatTimer();
        // The listener checks elapsed time on every tick and sends the search after more than 10 s
        // of silence.
        timer.setOnScheduleListener(new HeartbeatScheduleListener(this));
        timer.startTimer(1000, 1000);
    }

    /**
     * Clearing the flag ends the loop. Closing the socket makes a receive blocked in
     * client.receive throw, and receiveMessage's catch answers by calling this method again; that
     * second call finds client already null.
     */
    public void stopUDPSocket() {
        //停止接收线程
        TGLog.i("TGUDPSocket", "[stopUDPSocket] ");
        isThreadRunning = false;
        receivePacket = null;
        if (clientThread != null) {
            clientThread.interrupt();
        }
        //释放资源
        TGLog.i("TGUDPSocket", "[closeClient] ");
        if (client != null) {
            client.close();
            client = null;
        }
        //停止计时器
        TGLog.i("TGUDPSocket", "[exitTimer] ");
        if (timer != null) {
            timer.exit();
        }
    }


    /**
     * 向外广播发送消息
     */
    public void sendMessage(final String message) {
        // Sending runs on a pool thread, so callers, including the timer, do not wait on the
        // network. Any failure, such as a null client before startUDPSocket, is printed and
        // dropped, and nothing is reported back to the caller.
        TGThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress broadcast = getBroadcastAddress();
                    TGLog.i("TGUDPSocket", "====sendMessage=========broadcast=" + broadcast.toString());
                    byte[] sendData = message.getBytes();
                    DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, broadcast, clientPort);
                    try {
                        client.send(sendPacket);
                        TGLog.i("TGUDPSocket", "====sendMessage=========end=" + broadcast.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setClientPort(int clientPort) {
        this.clientPort = clientPort;
    }

    /**
     * 发送搜索指令
     */
    public void startSearchDevice() {
        sendMessage(search);
    }

    /**
     * 接收消息的线程
     */
    public void receiveMessage() {
        // Runs until isThreadRunning is cleared or an exception ends it through the catch block.
        while (isThreadRunning) {
            try {
                if (client != null && !client.isClosed()) {
                    // Blocks until a datagram arrives; receive then sets the packet's length to
                    // the number of bytes received.
                    client.receive(receivePacket);
                }
                // Updated on every pass, not only for replies, so any incoming datagram counts as
                // a sign of life for the heartbeat.
                lastReceiveTime = System.currentTimeMillis(); //更新一次检测时间
                if (receivePacket != null && receivePacket.getLength() != 0) {
                    String message = new String(receivePacket.getData(), 0, receivePacket.getLength());
                    TGLog.i("TGUDPSocket", "receiveMessage  = " + message);
                    // Example: "REPLY * CTP/1.0\r\n-sn ABC123DEF456\r\n-state 0x1F\r\n-p2pid
                    // P1,P2" loses its header and splits into lines. The sn has 12 characters and
                    // is kept, the state "1F" is parsed as hex to 31, and the p2pid is cut at the
                    // comma to "P1".
                    if (message.contains("REPLY * CTP/1.0")) {
                        //回复
                        String deviceInfo = message.replace("REPLY * CTP/1.0\r\n", "");
                        String[] info = deviceInfo.split("\r\n");
                        Log.d("TGUDPSocket", deviceInfo);
                        UDPDevice device = new UDPDevice();
                        for (String s : info) {
                            // A missing or wrong-length sn ends the loop early, so the remaining
                            // lines are never read.
                            if (s.contains("-sn")) {
                                String sn = s.replace("-sn", "").trim();
                                if (TextUtils.isEmpty(sn)) {
                                    break;
                                }
                                if (sn.length() != 12) {
                                    break;
                                }
                                device.sn = sn;
                            } else if (s.contains("-state")) {
                                String state = s.replace("-state", "").replace("0x", "").trim();
                                if (!TextUtils.isEmpty(state)) {
                                    // A value that is not valid hex throws NumberFormatException,
                                    // which the outer catch turns into stopping the socket.
                                    device.state = Integer.parseInt(state, 16);
                                }
                            } else if (s.contains("-ip")) {
                                String ip = s.replace("-ip", "").trim();
                                if (!TextUtils.isEmpty(ip)) {
                                    device.ip = ip;
                                }
                            } else if (s.contains("-p2pid")) {
                                String p2pId = s.replace("-p2pid", "").trim();
                                if (!TextUtils.isEmpty(p2pId)) {
                                    int index = p2pId.indexOf(",");
                                    // An index above 0 keeps the text before the first comma; with
                                    // no comma (-1) or a leading comma (0) the value is kept
                                    // whole.
                                    if (index > 0) {
                                        p2pId = p2pId.substring(0, index);
                                    }
                                    device.p2pid = p2pId;
                                }
                            } else if (s.contains("-setwifi")) {
                                String cameraName = s.replace("-setwifi", "").trim();
                                if (!TextUtils.isEmpty(cameraName)) {
                                    device.setwifi = cameraName;
                                }
                            }
                        }
                        TGLog.i("TGUDPSocket", "[receiveMessage] device = " + device);
                        // Only devices with a serial number reach the listener, which is called on
                        // the receive thread.
                        if (!TextUtils.isEmpty(device.sn) && onReceiveUDPSocketLister != null) {
                            onReceiveUDPSocketLister.onReceive(device);
                        }
                    }
                    if (receivePacket != null) {
                        // Restores the full buffer length, because receive shrank it to the size
                        // of the last datagram; without this, a later and longer reply would be
                        // cut to that size.
                        receivePacket.setLength(BUFFER_LENGTH); //重制长度
                    }
                }
            } catch (Exception e) {
                // Any failure, including the exception raised when stopUDPSocket closes the socket
                // during a blocking receive, stops the socket and ends the thread.
                TGLog.e("TGUDPSocket", "UDP数据包接收失败！线程停止 " + e);
                stopUDPSocket();
                e.printStackTrace();
                return;
            }
        }
        TGLog.e("TGUDPSocket", "UDP数据包接收失败！线程停止");
    }

    public interface OnReceiveUDPSocketLister {
        void onReceive(UDPDevice device);
    }

    public void setOnReceiveUDPSocketLister(OnReceiveUDPSocketLister lister) {
        onReceiveUDPSocketLister = lister;
    }

}
