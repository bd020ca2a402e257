/*
 * Holds a serializable snapshot of user, device, app, phone, locale and session details as six
 * nested value types under one root; every field has a default, so BaseInfo() builds a complete
 * empty record.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonClass

/**
 * Moshi codegen generates the adapter at compile time, and a JSON object missing any key decodes
 * with that property's default instead of failing.
 */
@JsonClass(generateAdapter = true)
data class BaseInfo(
    val userInfo: UserInfo = UserInfo(),
    val deviceInfo: DeviceInfo = DeviceInfo(),
    val appInfo: AppInfo = AppInfo(),
    val phoneInfo: PhoneInfo = PhoneInfo(),
    val locationInfo: LocationInfo = LocationInfo(),
    val sessionInfo: SessionInfo = SessionInfo()
) {
    @JsonClass(generateAdapter = true)
    data class UserInfo(val userId: String = "")

    @JsonClass(generateAdapter = true)
    data class DeviceInfo(
        val uuid: String = "",
        val p2pId: String = "",
        val iccid: String = "",
        val category: String = "",
        val connectionType: String = "",
        val deviceType: String = ""
    )

    @JsonClass(generateAdapter = true)
    data class AppInfo(
        val packageName: String = "",
        val appVersion: String = "",
        val sdkVersion: Int = -1
    )

    @JsonClass(generateAdapter = true)
    data class PhoneInfo(
        val platform: String = "Android",
        val model: String = "",
        val osVersion: String = ""
    )

    @JsonClass(generateAdapter = true)
    data class LocationInfo(
        val language: String = "",
        val country: String = "",
        val timezone: String = ""
    )

    @JsonClass(generateAdapter = true)
    data class SessionInfo(val sessionId: String = "")
}
