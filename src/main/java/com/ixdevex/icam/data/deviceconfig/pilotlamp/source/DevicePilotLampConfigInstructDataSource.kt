/*
 * Device-side calls for the indicator LED, keyed by device id, using the raw
 * InstructPilotLampConfig that PilotLampMapping converts.
 */
package com.ixdevex.icam.data.deviceconfig.pilotlamp.source

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.pilotlamp.model.InstructPilotLampConfig

interface DevicePilotLampConfigInstructDataSource {
    suspend fun getPilotLampConfig(deviceId: String): Result<InstructPilotLampConfig>
    suspend fun setPilotLampConfig(deviceId: String, config: InstructPilotLampConfig): Result<*>
}
