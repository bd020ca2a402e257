/*
 * Models a bind reply parsed from JSON; each field has a default, so a missing key yields zero or
 * an empty string.
 */
package com.ixdevex.icam.data.devicemanage.bind.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceBindResult(
    @Json(name = "id") val deviceId: Long = 0L,
    @Json(name = "iccid") val iccId: String = "",
    @Json(name = "auth_status") val authStatus: String = "",
    @Json(name = "is_notice_free_combo") val isNoticeFreeCombo: Int = 0,
    @Json(name = "uuid") var uuid: String = ""
)
