/*
 * Raw device reply to SD formatting, with unsigned storage and byte result.
 */
package com.ixdevex.icam.data.devicemanage.maintenance.model

internal data class InstructFormatSDDiskResult(
    val storage: UInt,
    val result: Byte,
)
