/*
 * Carries a device's online flag, its up and down timestamps, its live time and an optional
 * dormant status, as read from JSON.
 */
package com.brirolin.core.device.manage

import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.NotProguard

/**
 * onlineAt maps from up_at and offlineAt from down_at. Absent values default to 0, or to null for
 * dormantStatus.
 */
@NotProguard
data class DeviceOnlineStatus(
    @SerializedName("is_online")
    var isOnline: Boolean? = false,
    @SerializedName("up_at")
    var onlineAt: Long? = 0L,
    @SerializedName("down_at")
    var offlineAt: Long? = 0L,
    @SerializedName("live_time")
    var liveTime: Long? = 0L,

    @SerializedName("dormant_status")
    var dormantStatus: DeviceDormantStatus? = null
)
