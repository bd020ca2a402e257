package com.brirolin.core.value.added.service

import com.google.gson.annotations.SerializedName

/**
 * 产品/付费方案的列表
 *
 * @property plans 订阅方案
 * @property total 总数量
 * @constructor Create empty Plans
 */
data class Plans(
    @SerializedName("items")
    var plans: List<Plan>? = null,
    @SerializedName("total")
    var total: Int? = 0
)
