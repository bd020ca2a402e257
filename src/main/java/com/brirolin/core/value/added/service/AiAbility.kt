/*
 * Gson model listing the algorithm names read from "algorithm".
 */
package com.brirolin.core.value.added.service

import com.google.gson.annotations.SerializedName

data class AiAbility(

    /**
     * 支持的算法列表
     */
    @SerializedName("algorithm")
    var algorithm: List<String>?
)
