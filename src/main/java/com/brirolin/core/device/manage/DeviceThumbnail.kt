/*
 * Describes a device thumbnail, with image_path mapped to url and event_time mapped to updateAt.
 */
package com.brirolin.core.device.manage

import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.NotProguard

@NotProguard
data class DeviceThumbnail(
    @SerializedName("image_path")
    var url: String? = "",
    @SerializedName("event_time")
    var updateAt: Long? = 0L,
)
