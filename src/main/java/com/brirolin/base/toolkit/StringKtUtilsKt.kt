/*
 * Formats millisecond timestamps as text through DateUtil, and prints an object's identity hash.
 */
package com.brirolin.base.toolkit

import java.util.TimeZone

fun Long.asTime(): String {
    // Zero or negative timestamps, and any formatting failure, give an empty string.
    if (this <= 0) {
        return ""
    }
    var str = ""
    try {
        str = DateUtil.getStrToTime(this.toLong())
    } catch (t: Throwable) {
        // ignore
    }
    return str
}

fun Long.asTimeWithoutDate(): String {
    // Drops everything up to the first space; a string with no space, including an empty one,
    // comes back unchanged.
    return this.asTime().substringAfter(' ')
}

fun Long.asTimeMsWithoutDate(): String {
    return this.asTimeWithMs().substringAfter(' ')
}

fun Long.asTimeWithMs(): String {
    if (this <= 0) {
        return ""
    }
    var str = ""
    try {
        str = DateUtil.getStrToTimeWithMs(this.toLong())
    } catch (t: Throwable) {
        // ignore
    }
    return str
}

fun Long.asTime(timeZone: TimeZone): String {
    if (this <= 0) {
        return ""
    }
    var str = ""
    try {
        str = DateUtil.getStrToTime(this.toLong(), timeZone)
    } catch (t: Throwable) {
        // ignore
    }
    return str
}

fun Long.asTimeWithoutDate(timeZone: TimeZone): String {
    return this.asTime(timeZone).substringAfter(' ')
}

fun Any.address(): String {
    // Identity hash in hex, so a hash of 255 prints as "0xff".
    return "0x${System.identityHashCode(this).toString(16)}"
}
