/*
 * Reads and writes three AOV settings of a device over DeviceClient: the capture interval, the
 * event firing interval and the switch to low power. All three reads share read, which parses the
 * reply's bytes only on success, and the writes encode a config and report only success or
 * failure.
 */
package com.ixdevex.icam.data.deviceconfig.aov

import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.common.result.toResult
import com.ixdevex.icam.data.common.result.toResultFailed
import com.ixdevex.icam.data.deviceconfig.aov.model.NetworkAovCaptureIntervalConfig
import com.ixdevex.icam.data.deviceconfig.aov.model.NetworkAutoToLowPowerConfig
import com.ixdevex.icam.data.deviceconfig.aov.model.NetworkEventFiringIntervalConfig
import javax.inject.Inject

/**
 * AOV (always-on video) settings over the device link. The codes follow the power strategy's
 * (set 1164, get 1166); no file of the tree names them.
 */
internal class DefaultDeviceAovRepository @Inject constructor(
    private val deviceClient: DeviceClient,
) : DeviceAovRepository {

    /**
     * Codes come in set/get pairs, each get two above its set, and each pair four above the
     * previous one.
     */
    companion object {
        const val TCI_CMD_SET_AOV_CAPTURE_INTERVAL = 1168
        const val TCI_CMD_GET_AOV_CAPTURE_INTERVAL = 1170
        const val TCI_CMD_SET_EVENT_FIRING_INTERVAL = 1172
        const val TCI_CMD_GET_EVENT_FIRING_INTERVAL = 1174
        const val TCI_CMD_SET_AUTO_TO_LOW_POWER = 1176
        const val TCI_CMD_GET_AUTO_TO_LOW_POWER = 1178
    }

    /**
     * Generic read: it calls get with code, then parses the reply data. A failed reply becomes
     * Result.Failed with its code and message, and parse is not called.
     */
    private suspend fun <T> read(deviceId: String, code: Int, parse: (ByteArray) -> T): Result<T> {
        val response = deviceClient.get(deviceId, code)
        return if (response.isSuccessful) Result.Success(parse(response.data)) else response.toResultFailed()
    }

    override suspend fun getAutoToLowPowerConfig(deviceId: String): Result<NetworkAutoToLowPowerConfig> =
        read(deviceId, TCI_CMD_GET_AUTO_TO_LOW_POWER, NetworkAutoToLowPowerConfig::fromByteArray)

    override suspend fun getCaptureIntervalConfig(deviceId: String): Result<NetworkAovCaptureIntervalConfig> =
        read(deviceId, TCI_CMD_GET_AOV_CAPTURE_INTERVAL, NetworkAovCaptureIntervalConfig::fromByteArray)

    override suspend fun getEventFiringIntervalConfig(deviceId: String): Result<NetworkEventFiringIntervalConfig> =
        read(deviceId, TCI_CMD_GET_EVENT_FIRING_INTERVAL, NetworkEventFiringIntervalConfig::fromByteArray)

    /**
     * The low-power setting is sent as the whole config the caller built, while the two interval
     * setters wrap a bare interval in their config class.
     */
    override suspend fun setAutoToLowPowerConfig(deviceId: String, networkAutoToLowPowerConfig: NetworkAutoToLowPowerConfig): Result<*> =
        deviceClient.post(deviceId, TCI_CMD_SET_AUTO_TO_LOW_POWER, networkAutoToLowPowerConfig.toByteArray()).toResult()

    /**
     * The interval is passed through unchanged; its unit and range are whatever
     * NetworkAovCaptureIntervalConfig encodes.
     */
    override suspend fun setCaptureIntervalConfig(deviceId: String, interval: Int): Result<*> =
        deviceClient.post(deviceId, TCI_CMD_SET_AOV_CAPTURE_INTERVAL, NetworkAovCaptureIntervalConfig(interval).toByteArray()).toResult()

    override suspend fun setEventFiringIntervalConfig(deviceId: String, interval: Int): Result<*> =
        deviceClient.post(deviceId, TCI_CMD_SET_EVENT_FIRING_INTERVAL, NetworkEventFiringIntervalConfig(interval).toByteArray()).toResult()
}
