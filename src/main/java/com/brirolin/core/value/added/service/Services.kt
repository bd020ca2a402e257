/*
 * Holds the items list of services and a total count, both nullable.
 */
package com.brirolin.core.value.added.service

import com.google.gson.annotations.SerializedName

data class Services(
    @SerializedName("items") var services: List<Service>? = null,
    @SerializedName("total") var total: Int? = null,
)
