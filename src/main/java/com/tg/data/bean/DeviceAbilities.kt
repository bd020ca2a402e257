/*
 * Holds device event sets, microphone and profile under capitalized JSON keys, each falling back
 * to its default when absent.
 */
package com.tg.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 设备能力集
 */
@JsonClass(generateAdapter = true)
data class DeviceAbilities(
    @Json(name = "EventSet")
    val eventSet: List<List<String>> = listOf(),
    @Json(name = "Microphone")
    val microphone: String = "",
    @Json(name = "Profile")
    val profile: DeviceAbilitiesProfile = DeviceAbilitiesProfile(),
) {
    /**
     * True only when the profile's NoVideo value is exactly 1.
     */
    val isSimple
        get() = profile.noVideo == 1
}
