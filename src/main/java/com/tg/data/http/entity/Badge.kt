package com.tg.data.http.entity

import com.google.gson.annotations.SerializedName

/**
 * A small label shown on a service entrance (e.g. "New"), with its colours.
 */
data class Badge(
    @SerializedName("text") val text: String? = null,
    @SerializedName("text_color") val textColor: String = "#FFFFFF",
    @SerializedName("bg_color") val bgColor: String = "#F04438"
)
