/*
 * Wraps one page of device records from a paged list response.
 */
package com.brirolin.core.device.manage

import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.NotProguard

/**
 * The list comes from the items key and stays null when absent, while total defaults to 0.
 */
@NotProguard
data class DeviceInfoPagination(
    @SerializedName("items")
    var list: List<DeviceInfoBasic>? = null,
    @SerializedName("total")
    var total: Int? = 0
)
