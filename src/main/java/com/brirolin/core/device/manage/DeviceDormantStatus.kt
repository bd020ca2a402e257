package com.brirolin.core.device.manage

import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.NotProguard

/**
 * Whether a battery device sleeps (dormant) and since when; missing keys keep false or 0.
 */
@NotProguard
data class DeviceDormantStatus(
    @SerializedName("is_dormant")
    var isDormant: Boolean? = false,
    @SerializedName("dormant_at")
    var dormantAt: Long? = 0L
)
