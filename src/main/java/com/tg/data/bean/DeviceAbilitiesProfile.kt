/*
 * Holds LightSens and NoVideo; NoVideo defaults to -1, so isSimple stays false.
 */
package com.tg.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceAbilitiesProfile(
    @Json(name = "LightSens")
    val lightSens: String = "",
    @Json(name = "NoVideo")
    val noVideo: Int = -1,
)
