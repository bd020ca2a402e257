/*
 * Converts day entries between the device form and the Int-based YearDay. The device form uses a
 * UShort year and UByte month and day, and the list forms map each element.
 */
package com.ixdevex.icam.data.devicerecording.video.model

import com.ixdevex.icam.data.common.model.device.InstructYearDay
import com.ixdevex.icam.data.common.model.device.YearDay
import com.ixdevex.icam.data.common.model.device.toInstruct

fun List<InstructYearDay>.toExternalList(): List<YearDay> = map(InstructYearDay::toExternal)

fun List<YearDay>.toInstructList(): List<InstructYearDay> = map(YearDay::toInstruct)

fun InstructYearDay.toExternal(): YearDay = YearDay(year.toInt(), month.toInt(), day.toInt())

/**
 * toUShort and toUByte keep only the low bits, so a year of 70000 becomes 4464 and a month of 256
 * becomes 0.
 */
fun YearDay.toInstruct(): InstructYearDay =
    InstructYearDay(year.toUShort(), month.toUByte(), day.toUByte())
