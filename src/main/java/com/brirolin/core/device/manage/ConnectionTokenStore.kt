package com.brirolin.core.device.manage

import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.ConnectionInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * Basic info and connection info of devices, kept after a query so the next connection needs
 * none. The connection info is dropped when it may be stale.
 */
object ConnectionTokenStore {
    private val basics = ConcurrentHashMap<String, DeviceInfoBasic>()
    private val tokens = ConcurrentHashMap<String, ConnectionInfo>()

    @JvmStatic
    fun getBasic(deviceId: String): DeviceInfoBasic? = basics[deviceId]

    @JvmStatic
    fun putBasic(deviceId: String, basic: DeviceInfoBasic) {
        basics[deviceId] = basic
    }

    @JvmStatic
    fun getToken(deviceId: String): ConnectionInfo? = tokens[deviceId]

    @JvmStatic
    fun putToken(deviceId: String, token: ConnectionInfo) {
        tokens[deviceId] = token
    }

    @JvmStatic
    fun removeToken(deviceId: String) {
        tokens.remove(deviceId)
    }

    /** The device to connect to, from its basic info and connection info. */
    @JvmStatic
    fun constructDevice(deviceId: String, basic: Resp<DeviceInfoBasic>, token: Resp<ConnectionInfo>): Device {
        val device = Device()
        device.uuid = deviceId
        device.name = basic.data?.deviceName
        device.abilities = basic.data?.deviceAbilities
        device.attributes = basic.data?.deviceAttributes
        device.p2pId = token.data?.p2pId
        device.password = token.data?.password
        device.iceServers = token.data?.iceServers
        return device
    }
}
