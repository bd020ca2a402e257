/*
 * Holds one record of image paths, timestamps and identifiers for Moshi JSON, each field
 * defaulting to an empty string or zero when absent; last_ts is read as a Long named
 * lastLearnDuration.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LearnDuration(
    @Json(name = "end_image_path") val end_image_path: String = "",
    @Json(name = "end_ts") val end_ts: Int = 0,
    @Json(name = "last_image_path") val last_image_path: String = "",
    @Json(name = "last_ts") val lastLearnDuration: Long = 0,
    @Json(name = "ossid") val ossid: String = "",
    @Json(name = "start_image_path") val start_image_path: String = "",
    @Json(name = "start_ts") val start_ts: Int = 0,
    @Json(name = "uuid") val uuid: String = ""
)
