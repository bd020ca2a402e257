/*
 * Extends the LAN search to produce a WebRTC-style Device. require() first queries basic info and
 * then connection info from the platform, keeping its password, and starts the inherited search
 * only after a 1-second delay. Each matched UDPDevice is forwarded to searchUdpConsumer, built by
 * the parent, passed through configureRtcDevice with its IP, and given the stored password.
 */
package com.brirolin.core.device.facade.connect

import androidx.core.util.Consumer
import com.welveto.custom.base.RtcIceServer
import com.welveto.custom.base.UDPDevice
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.Connection
import com.brirolin.core.device.facade.ConnectionInfo
import com.brirolin.core.device.facade.LANReq
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.brirolin.core.device.manage.DeviceInfoQuery
import com.tg.appcommon.android.TGLog

internal class LANSpecifyRtcDeviceConfigure(deviceId: String, req: LANReq?, consumer: Consumer<Resp<Device>>,val searchUdpConsumer: Consumer<Resp<UDPDevice>>) : LANSpecifyDeviceConfigure(deviceId, req, consumer) {

    var password : String? = null;
    override fun constructDevice(udpDevice: UDPDevice): Device {
        searchUdpConsumer?.accept(Resp.success(udpDevice))

        val device = super.constructDevice(udpDevice)
        var direct = configureRtcDevice(device,udpDevice.ip)
        // password is still null if the platform queries failed or have not answered when the
        // match arrives.
        direct.password = this.password

        TGLog.i(TAG, "[DeviceFacade_][createDevice] " + direct)
        return direct
    }

    override fun require() {
        DeviceInfoQuery.requireBasic(deviceId) { resp -> onDeviceInfoQueried(this, resp) }
        // Posted on timeoutHandler, so cancel() during the delay prevents the search from starting
        // at all.
        timeoutHandler.postDelayed({ onRequireDelayed() }, REQUIRE_DELAY_MS)
    }

    private fun onRequireDelayed() {
        super.require()
    }

    companion object {
        const val TAG = "DeviceFacade_LANRtcDeviceConfigure_"
        private const val REQUIRE_DELAY_MS = 1000L

        /**
         * Failed queries are dropped silently; the search still runs and the Device simply gets no
         * password.
         */
        private fun onDeviceInfoQueried(config: LANSpecifyRtcDeviceConfigure, resp: Resp<DeviceInfoBasic>) {
            if (resp.success && resp.data != null) {
                Connection.query(config.deviceId) { connectionInfoQueryResp: Resp<ConnectionInfo> ->
                    onConnectionInfoQueried(
                        config,
                        connectionInfoQueryResp
                    )
                }
            }
        }
        private fun onConnectionInfoQueried(config: LANSpecifyRtcDeviceConfigure, resp: Resp<ConnectionInfo>) {
            if (resp.success && resp.data != null) {
                config.password = resp.data!!.password

                TGLog.i(TAG, "[DeviceFacade_][DeviceInfoQuery] $resp.data")
            }
        }

        /**
         * Mutates and returns the same Device: fixed attributes JSON, a single ICE server at
         * ipAddress, and id 4.
         */
        fun configureRtcDevice(device: Device,ipAddress: String): Device {
            device.attributes = "{\"category\":\"ipc\",\"network\":\"wifi\",\"os\":\"linux\",\"protocol\":\"tgwebrtc\"}"

            val server = RtcIceServer()
            server.ip = ipAddress
            device.iceServers = listOf(server)

            device.id = 4
            TGLog.i(TAG, "[configureRtcDevice] $device")
            return device
        }
    }
}
