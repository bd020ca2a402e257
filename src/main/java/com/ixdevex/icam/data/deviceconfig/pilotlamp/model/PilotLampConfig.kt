/*
 * App-facing pilot lamp setting, expressed as an open or closed flag.
 */
package com.ixdevex.icam.data.deviceconfig.pilotlamp.model

data class PilotLampConfig(
    val isOpened: Boolean,
)
