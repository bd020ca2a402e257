/*
 * Immutable holder of three battery integers: mode, electricQuantity and low.
 */
package com.ixdevex.icam.data.devicemanage.info.model

data class BatteryStatusInfo(
    val mode: Int,
    val electricQuantity: Int,
    val low: Int,
)
