/*
 * Gson-mapped pair of a device's current and target firmware versions, read from keys
 * current_version and target_version; either may be null.
 */
package com.brirolin.core.device.manage.version

import com.google.gson.annotations.SerializedName

data class FirmwareVersion(
    @SerializedName("current_version")
    var current: CurrentVersion? = null,
    @SerializedName("target_version")
    var available: AvailableVersion? = null,
) {
    override fun toString(): String {
        return "FirmwareVersion(current=$current, available=$available)"
    }
}
