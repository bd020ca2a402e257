/*
 * Preview entry time and device status, each with a default value.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreviewStartInfo(
        val entryTime: Long = -1,
        val deviceStatus: String = ""
)
