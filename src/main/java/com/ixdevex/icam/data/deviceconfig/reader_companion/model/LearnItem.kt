/*
 * Holds a date string and an integer duration, each defaulting to empty or zero when missing.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LearnItem(
    @Json(name = "date") val date: String = "",
    @Json(name = "duration") val duration: Int = 0
)
