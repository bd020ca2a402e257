/*
 * Opens a TCP connection to a logging server for one device, sends the peer id, and turns each
 * JSON line the server sends back into a console event and a statistics record. PeerServerLogging
 * reduces the configured server and peer strings to one host and one id, then hands them to a
 * LoggingListeningClient. That client does the network work on its own thread and parses lines
 * into EventLog. Everything is gated by the shared ENABLE flag.
 */
package com.brirolin.core.camera.base.tookit

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.appcommon.android.TGLog
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.Socket

class PeerServerLogging(
    private val deviceId: String,
    private val serverStr: String,
    private val peerId: String,
) {

    companion object {
        /**
         * Shared by all instances and read at each start() and stop() call, so it must be set
         * before start(); when it is false, stop() also returns early and leaves a running client
         * alone.
         */
        var ENABLE = false
    }

    private var client: LoggingListeningClient? = null

    fun start() {
        if (!ENABLE) {
            return
        }
        try {
            TGLog.i("PeerServerLogging_", "[start] deviceId = " + deviceId + ", serverStr = " + serverStr + ", peerId = " + peerId)
            // Ends any earlier client before replacing it. stop() clears a flag and closes the
            // socket, so the old thread's blocking read ends.
            client?.stop()
            var str = serverStr
            if (str.contains(",")) {
                val arr = str.split(",")
                if (arr.size >= 1) {
                    str = arr[0]
                }
            }
            str = str.replace("tcp://", "")
            if (str.contains(":")) {
                val hostAndPort = str.split(":")
                str = hostAndPort[0]
            }

            var p2pId = peerId
            if (p2pId.contains(",")) {
                val peerIds = p2pId.split(",")
                if (peerIds.isNotEmpty()) {
                    p2pId = peerIds[0]
                }
            }

            ConsoleEvents.enqueue(
                ConsoleEvents.Level.NOTICE,
                deviceId,
                "p2p_server_logging",
                "开始监听 P2PID=$p2pId"
            )

            // The port given in serverStr is discarded above, and 18082 is used instead.
            client = LoggingListeningClient(
                deviceId = deviceId,
                serverIp = str,
                p2pId = p2pId,
                port = 18082,
            )
            // startClient returns at once, so connection errors show up only as log lines from the
            // worker thread and never reach the catch below.
            client?.startClient()
        } catch (e: Throwable) {
            TGLog.i("PeerServerLogging_", "[start] ERR = $e")
        }
    }

    fun stop() {
        if (!ENABLE) {
            return
        }
        ConsoleEvents.enqueue(
            ConsoleEvents.Level.NOTICE,
            deviceId,
            "p2p_server_logging",
            "结束监听"
        )
        TGLog.i("PeerServerLogging_", "[stop] ")
        client?.stop()
    }

    class LoggingListeningClient(
        private val deviceId: String,
        val serverIp: String,
        val p2pId: String,
        val port: Int
    ) {
        private var socket: Socket? = null
        private var reader: BufferedReader? = null
        private var writer: BufferedWriter? = null
        /**
         * Set before the thread starts and cleared by stop(); the read loop and handleLogLine both
         * check it, so lines that arrive after stop() are dropped.
         */
        private var isRunning = false

        fun startClient() {
            isRunning = true
            // The connect, the write and the blocking reads run on this thread, which assigns
            // socket, reader and writer itself and closes them in its finally block.
            Thread(){
                try {
                    socket = Socket(serverIp, port)
                    reader = BufferedReader(InputStreamReader(socket!!.getInputStream()))
                    writer = BufferedWriter(OutputStreamWriter(socket!!.getOutputStream()))

                    // 发送 p2pId 给 Server
                    writer?.write("$p2pId\n")
                    writer?.flush()

                    // 持续读取 Server 发来的日志
                    while (isRunning) {
                        // A null line means the server closed the stream, which ends the loop just
                        // as stop() does.
                        val line = reader?.readLine() ?: break
                        handleLogLine(line)
                    }
                } catch (e: Throwable) {
                    // When stop() closes the socket, the blocking read throws, so a normal stop
                    // also ends here with a logged error.
                    TGLog.i("PeerServerLogging_", "[LoggingListeningClient] ERROR: $e")
                } finally {
                    try { reader?.close(); writer?.close(); socket?.close() } catch (_: Throwable) {}
                }
            }.start()
        }

        private fun handleLogLine(line: String) {
            if (!isRunning) {
                return
            }
            // Lines that fail to parse as EventLog give null and are dropped without a log; Gson
            // also returns null for an empty line.
            val eventLog = try {
                val gson = Gson()
                gson.fromJson(line, EventLog::class.java)
            } catch (e: Throwable) {
                null
            }
            eventLog?.let { log ->
                ConsoleEvents.enqueue(
                    ConsoleEvents.Level.INFO,
                    deviceId,
                    "p2p_server_logging",
                    "类型=${log.eventType}， 详情=${log.logContent}"
                )
                // Only logContent goes into the statistics record; eventType appears only in the
                // console event.
                Statistics.create(
                    "client_device_connect",
                    "设备连接细节"
                ).deviceId(deviceId)
                    .ext("服务器返回的唤醒日志：${log.logContent}")
                    .enqueue()
            }
        }

        fun stop() {
            isRunning = false
            // Closing the socket is what unblocks the worker's readLine, because clearing the flag
            // alone does not end a read that is already waiting.
            try { socket?.close() } catch (_: Throwable) {}
        }
    }

    data class EventLog(
        @SerializedName("p2pid")
        val p2pid: String? = "",
        @SerializedName("timestamp")
        val timestamp: Long? = 0,
        @SerializedName("event_type")
        val eventType: String? = "",
        @SerializedName("log_content")
        val logContent: String? = "",
    )
}
