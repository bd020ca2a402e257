/*
 * Listens for devices announcing themselves over UDP on the local network and reports the growing
 * list to a listener. The socket callback feeds onDeviceFound, which ignores results after stop,
 * keeps one entry per serial number and posts a report to the main thread. start resets the flag
 * and the list before opening the socket and sending the search.
 */
package com.brirolin.feature.binding.search

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.welveto.custom.base.UDPDevice
import com.brirolin.core.data.structure.Resp
import com.tg.appcommon.android.TGLog
import com.tg.network.socket.UDPWifiSocket

/**
 * Search for iot devices in lan
 */
class DeviceBindingSearchApLan(
    private val context: Context,
    private val listener: Consumer<Resp<MutableList<UDPDevice>>>
) : DeviceBindingSearch {
    /**
     * Set by stop so that late socket callbacks are ignored, and cleared again by start.
     */
    private var stopped: Boolean = false
    private val devices = mutableListOf<UDPDevice>()
    private val handler = Handler(Looper.getMainLooper())
    private val socket: UDPWifiSocket = UDPWifiSocket(context).apply {
        setClientPort(7997)
        setOnReceiveUDPSocketLister {
            onDeviceFound(it)
        }
    }

    private fun onDeviceFound(device: UDPDevice?) {
        if (stopped) {
            return
        }
        device?.let {
            TGLog.i(TAG, "searched:")
            TGLog.i(TAG, "     |___ p2pId: ${it.p2pid}")
            TGLog.i(TAG, "     |___ sn: ${it.sn}")
            TGLog.i(TAG, "     |___ ip: ${it.ip}")
            var hasFind = false
            // Duplicates are matched by sn only, so a second announcement from the same device
            // with a new ip keeps the first entry.
            devices.forEach { d -> if (d.sn == it.sn) hasFind = true }
            if (!hasFind) {
                devices.add(it)
            }
            if (devices.size > 0) {
                TGLog.i(TAG, "    |___ total: ${devices.size}")
                handler.post { reportDevices() }
            }
        }
    }

    override fun start() {
        stopped = false
        devices.clear()
        socket.startUDPSocket()
        socket.startSearchDevice()
    }

    override fun stop() {
        stopped = true
        socket.stopUDPSocket()
    }

    private fun reportDevices() {
        listener.accept(Resp.success(devices))
    }


    companion object {
        private const val TAG = "DeviceBindingSearchLan_"
    }
}
