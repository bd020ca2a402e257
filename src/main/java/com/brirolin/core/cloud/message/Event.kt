/*
 * Holds a message's tag object as Gson reads it, mapping each property to its JSON key.
 */
package com.brirolin.core.cloud.message

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.NotProguard

/**
 * extra stays a raw JsonObject, so whatever keys it holds reach callers unparsed.
 */
@NotProguard
data class Event(
        @SerializedName("icon")
        var categoryIcon: String? = "",
        @SerializedName("msg")
        var msg: String? = "",
        @SerializedName("name")
        var categoryName: String? = "",
        @SerializedName("tag")
        var categoryLabel: String? = "",
        @SerializedName("extra")
        var extra: JsonObject? = null
)
