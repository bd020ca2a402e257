/*
 * Gson maps the preview_stat key to this Int, which stays 0 when absent.
 */
package com.tg.app.activity.device.camerastat

import com.google.gson.annotations.SerializedName

data class LogConfig(
    @SerializedName("preview_stat")
    val previewStatStatus: Int = 0
)
