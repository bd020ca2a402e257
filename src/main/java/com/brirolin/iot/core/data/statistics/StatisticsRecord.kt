/*
 * Holds one entry of Statistics.records: the device id, the request time, display text and the id
 * of the request it came from.
 */
package com.brirolin.iot.core.data.statistics

@Suppress("unused")
data class StatisticsRecord(
    val deviceId: String,
    val time: Long,
    val content: String,
    val originId: String
)
