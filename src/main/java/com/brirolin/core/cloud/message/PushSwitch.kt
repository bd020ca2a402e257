/*
 * Holds one push category's tag, name and on/off status; every field is nullable, so JSON keys
 * that are absent or null pass through.
 */
package com.brirolin.core.cloud.message

import com.google.gson.annotations.SerializedName

data class PushSwitch (
        @SerializedName("tag") var categoryLabel: String? = "",
        @SerializedName("name") var categoryName: String? = "",
        @SerializedName("status") var enable: Boolean? = false//推送开关状态
)
