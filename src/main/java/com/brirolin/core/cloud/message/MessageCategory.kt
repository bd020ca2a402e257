/*
 * Holds one message category as Gson reads it: tag, name and type strings, each empty by default.
 */
package com.brirolin.core.cloud.message

import com.google.gson.annotations.SerializedName

data class MessageCategory (
        @SerializedName("tag")
        var categoryLabel: String? = "",
        @SerializedName("name")
        var categoryName: String? = "",
        @SerializedName("type")
        var categoryType: String? = ""
)
