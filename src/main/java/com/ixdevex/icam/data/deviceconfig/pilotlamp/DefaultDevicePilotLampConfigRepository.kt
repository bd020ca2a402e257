/*
 * Converts between the app-facing PilotLampConfig and the device-level InstructPilotLampConfig,
 * and hands all device traffic to the injected instruct data source.
 */
package com.ixdevex.icam.data.deviceconfig.pilotlamp

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.pilotlamp.model.PilotLampConfig
import com.ixdevex.icam.data.deviceconfig.pilotlamp.model.toExternal
import com.ixdevex.icam.data.deviceconfig.pilotlamp.model.toInstruct
import com.ixdevex.icam.data.deviceconfig.pilotlamp.source.DevicePilotLampConfigInstructDataSource

import javax.inject.Inject

class DefaultDevicePilotLampConfigRepository @Inject constructor(
    private val instructDataSource: DevicePilotLampConfigInstructDataSource,
) : DevicePilotLampConfigRepository {

    override suspend fun getPilotLampConfig(deviceId: String): Result<PilotLampConfig> {
        // A Failed result is passed back unchanged as Result<PilotLampConfig>; only Success data
        // is mapped through toExternal.
        return when (val result = instructDataSource.getPilotLampConfig(deviceId)) {
            is Result.Failed -> result
            is Result.Success -> Result.Success(result.data.toExternal())
        }
    }

    override suspend fun setPilotLampConfig(deviceId: String, config: PilotLampConfig): Result<*> {
        // Mapping happens before the call, so the data source only ever sees the instruct form.
        val instruct = config.toInstruct()
        return instructDataSource.setPilotLampConfig(deviceId, instruct)

    }
}
