/*
 * Reads and sets the LED in the external PilotLampConfig, whose isOpened maps to a status of 1 or
 * 0.
 */
package com.ixdevex.icam.data.deviceconfig.pilotlamp

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.pilotlamp.model.PilotLampConfig

/** The device's indicator LED. */
interface DevicePilotLampConfigRepository {
    suspend fun getPilotLampConfig(deviceId: String): Result<PilotLampConfig>
    suspend fun setPilotLampConfig(deviceId: String, config: PilotLampConfig): Result<*>
}
