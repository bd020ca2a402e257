/*
 * Resolves a Device for deviceId from platform data, using cached data first. require() uses
 * ConnectionTokenStore when both basic info and token are cached, and queries only the token
 * through Connection when just basic info is cached. Otherwise it queries basic info through
 * DeviceInfoQuery and then the token. Each asynchronous callback checks canceled first, and each
 * path ends in one consumer.accept call with either a built Device or an error.
 */
package com.brirolin.core.device.facade.connect

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.Connection
import com.brirolin.core.device.facade.ConnectionInfo
import com.brirolin.core.device.manage.ConnectionTokenStore
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.brirolin.core.device.manage.DeviceInfoQuery
import com.tg.appcommon.android.TGLog

internal class InternetDeviceConfigure(deviceId: String, consumer: Consumer<Resp<Device>>) : DeviceConfigure(deviceId, consumer) {

    override fun require() {
        super.require()
        TGLog.i(TAG, "[require] ...")

        val basic: DeviceInfoBasic? = ConnectionTokenStore.getBasic(deviceId)
        val token: ConnectionInfo? = ConnectionTokenStore.getToken(deviceId)
        if (basic != null && token != null) {
            // Cache hit.
            val device = ConnectionTokenStore.constructDevice(deviceId, Resp.success(basic), Resp.success(token))
            TGLog.i(TAG, "[require][$deviceId][hit-cache-all] device = $device")
            consumer.accept(Resp.success(device))
        } else if (basic != null) {
            // Only basic info cached, should query ConnectionInfo from platform.
            TGLog.i(TAG, "[require][$deviceId][hit-cache-basic] basic = $basic")
            queryToken(Resp.success(basic))
        } else {
            // Basic info not cached, should query from platform.
            TGLog.i(TAG, "[require][$deviceId][query] no cache available, query from platform ...")
            // The companion callback receives the configure explicitly, so it can read canceled,
            // deviceId and consumer.
            DeviceInfoQuery.requireBasic(deviceId) { resp -> onBasicQueried(this, resp) }
        }
    }

    /**
     * basicResp is carried through so constructDevice can combine it with the token once
     * Connection.query answers.
     */
    private fun queryToken(basicResp: Resp<DeviceInfoBasic>) {
        Connection.query(deviceId) { connectionInfoResp -> onTokenQueried(this, basicResp, connectionInfoResp) }
    }

    companion object {
        const val TAG = "DeviceFacade_InternetDeviceConfigure_"

        private fun onBasicQueried(config: InternetDeviceConfigure, basicResp: Resp<DeviceInfoBasic>) {
            // Callbacks can arrive after cancel(); returning here means a canceled configure
            // reports nothing.
            if (config.canceled) return

            if (basicResp.success && basicResp.data != null) {
                config.queryToken(basicResp)
            } else {
                TGLog.i(TAG, "[require][" + config.deviceId + "][query-basic][failed] " + basicResp)
                // A null code becomes -1 and a null message becomes an empty string, so the error
                // always has values.
                config.consumer.accept(Resp.error(basicResp.code ?: -1, basicResp.message ?: ""))
            }
        }

        private fun onTokenQueried(config: InternetDeviceConfigure, basicResp: Resp<DeviceInfoBasic>, connectResp: Resp<ConnectionInfo>) {
            if (config.canceled) return

            if (connectResp.success && connectResp.data != null) { // Success.
                val device = ConnectionTokenStore.constructDevice(config.deviceId, basicResp, connectResp)
                TGLog.i(TAG, "[require][" + config.deviceId + "][query-token][success] device = " + device)
                config.consumer.accept(Resp.success(device))
            } else {
                TGLog.i(TAG, "[require][" + config.deviceId + "][query-token][failed] " + connectResp)
                // Separates a successful but empty response, reported as error -9, from a failed
                // one, whose own code (or -1) is forwarded.
                if (connectResp.success && connectResp.data == null) {
                    config.consumer.accept(
                            Resp.error(-9, "Empty connection info from platform, maybe not enabled for current APP-ID.")
                    )
                } else {
                    config.consumer.accept(Resp.error(connectResp.code ?: -1, connectResp.message ?: ""))
                }
            }
        }

    }

}
