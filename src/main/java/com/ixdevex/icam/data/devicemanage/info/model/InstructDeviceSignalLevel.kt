/*
 * Immutable pair of activeNetWork and signalLevel integers.
 */
package com.ixdevex.icam.data.devicemanage.info.model

data class InstructDeviceSignalLevel(
    val activeNetWork: Int,
    val signalLevel: Int,
)
