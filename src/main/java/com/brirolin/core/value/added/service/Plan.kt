package com.brirolin.core.value.added.service

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * 产品/付费方案
 *
 * @property serviceId 服务id
 * @property productId 产品id
 * @property name 名称
 * @property price 价格
 * @property currencyCode 货币代码
 * @property countryCode 国家代码
 * @property period 期限
 * @property abilities 功能
 * @property abilitiesData 功能原始数据
 */
data class Plan(
    @SerializedName("service_id")
    var serviceId: Int?,
    @SerializedName("product_id")
    var productId: Int?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("price")
    var price: Double?,
    @SerializedName("currency_code")
    var currencyCode: String?,
    @SerializedName("country_code")
    var countryCode: String?,
    @SerializedName("level")
    var level: Int?,
    @SerializedName("version_name")
    var versionName: String?,
    @SerializedName("period")
    var period: Int?,
    var abilities: Abilities? = null,
    @SerializedName("ability")
    var abilitiesData: JsonObject?
) {
    /**
     * Call after deserializing: Gson fills only abilitiesData from the "ability" key, so abilities
     * stays null until this runs.
     */
    fun format() {
        // Rebuilds abilities from the raw data each call, replacing any earlier value.
        abilities = formatAbilities(this.abilitiesData)
    }
}
