package com.brirolin.core.sharing

import com.google.gson.annotations.SerializedName

/**
 * An account a device is shared with.
 */
data class ShareInfo(
    @SerializedName("id") var id: Long? = null,
    @SerializedName("user_id") var userId: Long? = null,
    @SerializedName("phone") var phone: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("nickname") var nickname: String? = null
)
