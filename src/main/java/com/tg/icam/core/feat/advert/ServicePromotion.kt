/*
 * Gson-mapped promotion data: a uuid, plus service type, service page and device id under
 * snake_case JSON names.
 */
package com.tg.icam.core.feat.advert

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
