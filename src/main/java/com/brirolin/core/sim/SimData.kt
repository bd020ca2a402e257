/*
 * Gson SIM model; format() fills operator from carrier, and sets operator to null when carrier is
 * null.
 */
package com.brirolin.core.sim

import com.google.gson.annotations.SerializedName

data class SimData(
    @SerializedName("iccid")
    var iccId: String? = null,

    @SerializedName("carrier")
    var carrier: String? = null,

    var operator: Operator? = null
) {
    fun format() {
        operator = carrier?.let { getOperatorByValue(it) }
    }
}
