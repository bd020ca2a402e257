package com.brirolin.core.device.manage.version

import com.google.gson.annotations.SerializedName

/** The firmware the device runs. */
data class CurrentVersion(
    @SerializedName("version_no")
    var versionNo: String? = null,
    @SerializedName("version_code")
    var versionCode: String? = null
)
