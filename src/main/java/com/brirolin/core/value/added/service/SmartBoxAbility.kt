/*
 * Lists the supported smart box identifiers read from the supported_smart_box key.
 */
package com.brirolin.core.value.added.service

import com.google.gson.annotations.SerializedName

data class SmartBoxAbility(
    @SerializedName("supported_smart_box")
    var supported: List<String>?,
)
