package com.brirolin.core.device.manage.version

import com.google.gson.annotations.SerializedName

/** A firmware the device can be upgraded to, with what it changes. */
data class AvailableVersion(
    @SerializedName("version_no")
    var versionNo: String? = null,
    @SerializedName("version_code")
    var versionCode: String? = null,
    @SerializedName("content")
    var content: String? = null
)
