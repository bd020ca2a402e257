/*
 * Holds the parsed EventSet lists; canDoorBell is true only when the first list contains doorbell,
 * and false when EventSet is empty.
 */
package com.brirolin.feature.video.call

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceAbilities(
    @Json(name = "EventSet") val eventSet: List<List<String>> = emptyList(),
) {

    val canDoorBell: Boolean
        get() = if (eventSet.isNotEmpty()) {
            eventSet[0].contains("doorbell")
        } else {
            false
        }
}
