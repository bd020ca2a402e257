/*
 * Holds top-level push settings: a global flag and an interval, with a nested quiet period and
 * per-category switches.
 */
package com.brirolin.core.cloud.message

import com.google.gson.annotations.SerializedName

data class RemotePushConfigure(
    @SerializedName("global_status") var enable: Boolean? = false,
    @SerializedName("interval") var interval: Int? = 0,
    @SerializedName("undisturbed") var undisturbed: PushUndisturbed? = null,
    @SerializedName("item") var switcher: List<PushSwitch>? = null
)
