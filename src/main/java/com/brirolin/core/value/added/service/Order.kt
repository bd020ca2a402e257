package com.brirolin.core.value.added.service

import com.google.gson.annotations.SerializedName

/**
 * 订单数据类
 *
 * @param merchantNumber 商户号
 * @param paymentMethod 付款方式
 * @param status 状态
 * @param createAt 创建时间
 * @param deviceId 设备ID
 * @param iccId ICCID
 * @param userId 用户ID
 * @param amount 金额
 * @param feeAmount 手续费金额
 * @param currencyCode 货币代码
 */
data class Order(
    @SerializedName("merchant_number")
    var merchantNumber: String? = null,
    @SerializedName("payment_method")
    var paymentMethod: String? = null,
    @SerializedName("status")
    var status: Int? = -1,
    @SerializedName("create_at")
    var createAt: Long? = null,
    @SerializedName("device_id")
    var deviceId: String? = null,
    @SerializedName("iccid")
    var iccId: String? = null,
    @SerializedName("user_id")
    var userId: Int? = null,
    @SerializedName("amount")
    var amount: Double? = null,
    @SerializedName("fee_amount")
    var feeAmount: Double? = null,
    @SerializedName("currency_code")
    var currencyCode: String? = null
)
