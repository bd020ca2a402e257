/*
 * Mutable clock time held as single bytes, with a reserved byte that defaults to zero.
 */
package com.brirolin.core.universal.instructions

data class Time(
    var hour: Byte,
    var minute: Byte,
    var second: Byte,
    var reserved: Byte = 0
)
