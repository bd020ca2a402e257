/*
 * Holds one deprecated cloud recording entry, filled by Gson from the JSON keys named in its
 * annotations. It turns that entry into a CloudStorageMediaSource.DataSource for playback and
 * reports whether its mode is incident.
 */
package com.brirolin.core.media.source.impl.cloud

import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.NotProguard
import com.brirolin.core.cloud.message.Event

@Deprecated(message = "Use 'CloudVideoIndex' instead", level = DeprecationLevel.WARNING)
@NotProguard
data class CloudRecord(
  @SerializedName("recording_mode")
  var recordMode: String? = "",

  @SerializedName("start_time")
  var startTime: Long? = 0,

  @SerializedName("end_time")
  var endTime: Long? = 0,

  @SerializedName("ossid")
  var storageId: String? = "",

  @SerializedName("thumbnail")
  var thumbnail: String? = "",

  @SerializedName("tag")
  var event: Event? = null
) {

  companion object {
    const val RECORD_MODE_CONTINUOUS = "CONTINUOUS"
    const val RECORD_MODE_INCIDENT = "INCIDENT"
    private const val DEFAULT_EVENT_DURATION = 30000L
  }

  fun toDataSource(): CloudStorageMediaSource.DataSource {
    var startTime = startTime ?: 0
    var endTime = endTime ?: 0
    // Null times count as 0, and an end at or before the start becomes start plus 30000. For
    // example, start 5000 and end 5000 give end 35000.
    if (endTime <= startTime) {
      endTime = startTime + DEFAULT_EVENT_DURATION
    }
    return CloudStorageMediaSource.DataSource(
      startTime,
      endTime,
      storageId
    )
  }

  fun isIncidentMode(): Boolean {
    // The match is exact and case-sensitive, so a null mode gives false.
    return RECORD_MODE_INCIDENT == recordMode
  }
}
