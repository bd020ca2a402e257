/*
 * One page of events plus its paging counters, parsed by a Moshi-generated adapter and Parcelable
 * for Android bundles. Absent keys fall back to 1 for every counter and an empty event list.
 */
package com.ixdevex.icam.data.devicemanage.event.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class EventData(
    val first: Int = 1,
    val before: Int = 1,
    val current: Int = 1,
    val last: Int = 1,
    val next: Int = 1,
    @Json(name = "total_pages")
    val totalPages: Int = 1,
    @Json(name = "total_items")
    val totalItems: Int = 1,
    val limit: Int = 1,
    val offset: Int = 1,
    val events: List<Event> = emptyList(),
): Parcelable
