/*
 * Holds a calendar date as unsigned year, month and day fields.
 */
package com.ixdevex.icam.data.common.model.device

data class InstructYearDay(
    val year: UShort,
    val month: UByte,
    val day: UByte,
)
