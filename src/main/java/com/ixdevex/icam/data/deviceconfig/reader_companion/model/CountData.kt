/*
 * Holds two string-keyed integer tallies, bad_posture and enter, decoded by Moshi; a missing key
 * yields an empty map.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountData(
    @Json(name = "bad_posture") val bad_posture: Map<String, Int> = emptyMap(),
    @Json(name = "enter") val enter: Map<String, Int> = emptyMap()
)
