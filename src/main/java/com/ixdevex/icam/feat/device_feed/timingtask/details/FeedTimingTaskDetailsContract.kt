/*
 * Time string helpers: for "00:00:00", shortTime gives "00:00" and timeArray gives three parts.
 */
package com.ixdevex.icam.feat.device_feed.timingtask.details

fun String.shortTime(): String = take(5)
fun String.timeArray(): List<String> = split(":")
