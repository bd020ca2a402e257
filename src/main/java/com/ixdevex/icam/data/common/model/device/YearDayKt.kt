/*
 * Converts dates between the YearDay model, the unsigned InstructYearDay form and a four-byte
 * little-endian layout, and on to LocalDate through YearDay's text form.
 */
@file:JvmName("YearDayKt")

package com.ixdevex.icam.data.common.model.device

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.LocalDate

fun InstructYearDay.toExternal(): YearDay = YearDay(
    year = this.year.toInt() and 0xFFFF,
    month = this.month.toInt() and 0xFF,
    day = this.day.toInt() and 0xFF,
)

fun YearDay.toInstruct(): InstructYearDay = InstructYearDay(
    year = this.year.toShort().toUShort(),
    month = this.month.toByte().toUByte(),
    day = this.day.toByte().toUByte(),
)

/**
 * Parses YearDay's zero-padded text, so 2024-3-7 becomes "2024-03-07"; an impossible date such as
 * month 13 throws.
 */
fun YearDay.toLocalDate(): LocalDate = LocalDate.parse(this.toString())

fun List<YearDay>.toLocalDateList(): List<LocalDate> = map { it.toLocalDate() }

fun InstructYearDay.toByteArray(): ByteArray {
    // Layout is year low byte, year high byte, month, day; 2024 (0x07E8) gives E8 07.
    val buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
    buffer.putShort(this.year.toShort())
    buffer.put(this.month.toByte())
    buffer.put(this.day.toByte())
    return buffer.array()
}

fun ByteArray.toInstructYearDay(): InstructYearDay {
    val buffer = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN)
    return InstructYearDay(
        year = buffer.getShort().toUShort(),
        month = buffer.get().toUByte(),
        day = buffer.get().toUByte(),
    )
}
