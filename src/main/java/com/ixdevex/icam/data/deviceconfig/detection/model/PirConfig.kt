/*
 * Holds one PIR sensitivity level, which defaults to UNKNOWN.
 */
package com.ixdevex.icam.data.deviceconfig.detection.model

data class PirConfig(
    val sens: PirSensitivity = PirSensitivity.UNKNOWN
)
