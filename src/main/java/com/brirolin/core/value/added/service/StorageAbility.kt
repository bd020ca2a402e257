/*
 * Describes recording settings read by Gson: mode, content types, lead time, duration, image
 * limits and retention days. Some Kotlin names differ from their keys, such as recordingImageCount
 * for recording_image_max.
 */
package com.brirolin.core.value.added.service

import com.google.gson.annotations.SerializedName

data class StorageAbility(
    @SerializedName("recording_mode")
    var recordingMode: String?,
    @SerializedName("recording_content")
    var recordingContent: List<String>?,
    @SerializedName("recording_ahead")
    var recordingAhead: Int?,
    @SerializedName("recording_duration")
    var recordingDuration: Int?,
    @SerializedName("recording_image_max")
    var recordingImageCount: Int?,
    @SerializedName("recording_image_span")
    var recordingImageSpan: Int?,
    @SerializedName("keep_days")
    var keepDays: Int?,
)
