/*
 * Holds one page of devices parsed with Gson from the "total" and "list" keys; an explicit JSON
 * null overrides the defaults.
 */
package com.brirolin.feature.device.query

import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.NotProguard
import com.brirolin.feature.data.structure.DeviceBasicResp

@NotProguard
data class DeviceBasicPaginationResp(
    @SerializedName("total") var total: Int? = 0,
    @SerializedName("list") var devices: List<DeviceBasicResp>? = emptyList()
)
