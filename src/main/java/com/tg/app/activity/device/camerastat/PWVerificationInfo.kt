/*
 * Holds send time, response time and result; Moshi generates its JSON adapter.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PWVerificationInfo(
    val sendTime: Long = -1,
    val responseTime: Long = -1,
    val result: String = "",
)
