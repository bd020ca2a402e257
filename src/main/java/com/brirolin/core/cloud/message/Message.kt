/*
 * Describes one cloud-stored message as Gson reads it, and converts it into a
 * CloudStorageMediaSource.DataSource built from its time span and storage id.
 */
package com.brirolin.core.cloud.message

import com.google.gson.annotations.SerializedName
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource

/**
 * deviceId has no SerializedName, so Gson fills it only from a key matching the field name itself.
 */
data class Message(
        @SerializedName("id")
        var id: String? = "",
        var deviceId: String? = "",
        @SerializedName("ossid")
        var storageId: String? = "",
        @SerializedName("time")
        var startTime: kotlin.Long? = 0,
        @SerializedName("end_time")
        var endTime: kotlin.Long? = 0,
        @SerializedName("image")
        var image: String? = "",
        @SerializedName("thumbnail")
        var thumbnail: String? = "",
        @SerializedName("can_play")
        var containsVideo: Boolean? = null,
        @SerializedName("tag")
        var event: Event? = null
) {
        companion object {
                const val MIN_DURATION_MS = 30_000L
        }

        fun toDataSource(): CloudStorageMediaSource.DataSource {
                // Null times count as 0, so a message with neither time spans 0 to 30000.
                val start = startTime ?: 0L
                var end = endTime ?: 0L
                // An end time not after the start is replaced by a minimal span
                if (end <= start) {
                        // For example, start 1000 and end 0 give end 31000.
                        end = start + MIN_DURATION_MS
                }
                return CloudStorageMediaSource.DataSource(start, end, storageId)
        }
}
