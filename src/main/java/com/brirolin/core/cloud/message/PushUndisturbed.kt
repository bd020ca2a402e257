/*
 * Holds a push quiet period, read from JSON as start and end strings plus an enabled flag.
 */
package com.brirolin.core.cloud.message

import com.google.gson.annotations.SerializedName

data class PushUndisturbed(
    @SerializedName("start") var start: String? = "",
    @SerializedName("end") var end: String? = "",
    @SerializedName("status") var enable: Boolean? = false
)
