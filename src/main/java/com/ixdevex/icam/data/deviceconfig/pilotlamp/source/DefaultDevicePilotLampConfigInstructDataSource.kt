/*
 * Talks to the device over DeviceClient for the pilot lamp setting: a read sends the get command
 * and decodes the returned bytes, and a write encodes the config and posts it with the set
 * command. Neither method keeps state between calls.
 */
package com.ixdevex.icam.data.deviceconfig.pilotlamp.source

import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.common.result.toResult
import com.ixdevex.icam.data.common.result.toResultFailed
import com.ixdevex.icam.data.deviceconfig.pilotlamp.model.InstructPilotLampConfig
import com.ixdevex.icam.data.deviceconfig.pilotlamp.model.toByteArray
import com.ixdevex.icam.data.deviceconfig.pilotlamp.model.toInstructPilotLampConfig

import javax.inject.Inject

class DefaultDevicePilotLampConfigInstructDataSource @Inject constructor(
    private val deviceClient: DeviceClient,
) : DevicePilotLampConfigInstructDataSource {

    /**
     * Command codes passed to DeviceClient to select the get and set LED status operations.
     */
    companion object {
        const val TCI_CMD_GET_LED_STATUS = 0x0424
        const val TCI_CMD_SET_LED_STATUS = 0x0422
    }

    override suspend fun getPilotLampConfig(deviceId: String): Result<InstructPilotLampConfig> {
        return deviceClient.get(deviceId, TCI_CMD_GET_LED_STATUS)
            .let { response ->
                if (response.isSuccessful) {
                    // Response data is expected to be a ByteArray of at least four bytes; only the
                    // first four are decoded as status.
                    Result.Success((response.data as ByteArray).toInstructPilotLampConfig())
                } else {
                    response.toResultFailed()
                }
            }
    }

    override suspend fun setPilotLampConfig(
        deviceId: String,
        config: InstructPilotLampConfig,
    ): Result<*> {
        val payload = config.toByteArray()
        return deviceClient.post(deviceId, TCI_CMD_SET_LED_STATUS, payload)
            .toResult()
    }
}
