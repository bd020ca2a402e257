package com.brirolin.core.value.added.service

import com.google.gson.annotations.SerializedName

/**
 * 订单列表
 *
 * @property items 条目
 * @property total 总数
 * @constructor Create empty Orders
 */
data class Orders(
    @SerializedName("items")
    var items: List<Order>? = null,
    @SerializedName("total")
    var total: Int? = null
)
