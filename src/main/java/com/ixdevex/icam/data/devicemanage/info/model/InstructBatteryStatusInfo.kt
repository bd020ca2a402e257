/*
 * Immutable holder of battery mode, power and low integers.
 */
package com.ixdevex.icam.data.devicemanage.info.model

data class InstructBatteryStatusInfo(
    val mode: Int,
    val power: Int,
    val low: Int,
)
