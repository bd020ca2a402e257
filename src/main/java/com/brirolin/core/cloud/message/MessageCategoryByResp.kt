/*
 * Gson response wrapper that maps the JSON "items" array to a nullable category list.
 */
package com.brirolin.core.cloud.message

import com.google.gson.annotations.SerializedName

data class MessageCategoryByResp(
    @SerializedName("items") var categories: List<MessageCategory>? = null
)
