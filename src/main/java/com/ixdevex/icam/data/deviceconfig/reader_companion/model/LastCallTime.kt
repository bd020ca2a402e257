/*
 * Holds one Long doorbell value from JSON, which is 0 when absent.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LastCallTime(
    @Json(name = "doorbell") val doorbell: Long = 0L
)
