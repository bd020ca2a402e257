/*
 * A single exit timestamp, which defaults to -1 when it is absent.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreviewReportExit(
    val exitTime: Long = -1
)
