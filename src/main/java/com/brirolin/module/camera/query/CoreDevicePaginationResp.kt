/*
 * Gson-mapped page of device results: the total count and the "list" array, both nullable but
 * defaulting to zero and an empty list.
 */
package com.brirolin.module.camera.query

import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.NotProguard
import com.brirolin.core.data.structure.Device

@NotProguard
data class CoreDevicePaginationResp(
  @SerializedName("total") var total: Int? = 0,
  @SerializedName("list") var devices: List<Device>? = emptyList(),
)
