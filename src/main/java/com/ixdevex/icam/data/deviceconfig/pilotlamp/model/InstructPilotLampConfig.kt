/*
 * Device-level pilot lamp setting, holding the raw integer status sent to devices.
 */
package com.ixdevex.icam.data.deviceconfig.pilotlamp.model

data class InstructPilotLampConfig(
    val status: Int,
)
