/*
 * Gson-mapped holder for the JSON that NoAdTextView parses on click to open a cloud service page.
 */
package com.ixdevex.icam.feat.advert_topon.bean

import com.google.gson.annotations.SerializedName

data class ServicePromotion(
    var uuid: String? = "",
    @SerializedName("service_type")
    var serviceType: String? = "",
    @SerializedName("service_page")
    var servicePage: String? = "",
    @SerializedName("device_id")
    var deviceId: String? = ""
)
