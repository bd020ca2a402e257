package com.tg.data.bean

import com.google.gson.annotations.SerializedName

/**
 * A banner the cloud floats over the device list: its picture, size, place and link.
 */
data class SystemBanner(
    @SerializedName("show") val show: Boolean = false,
    @SerializedName("can_close") val canClose: Boolean? = null,
    @SerializedName("banner_image") val bannerImage: String? = null,
    @SerializedName("banner_wide") val bannerWide: String? = null,
    @SerializedName("banner_height") val bannerHeight: String? = null,
    @SerializedName("banner_position") val bannerPosition: String? = null,
    @SerializedName("button_link") val buttonLink: String? = null
)
