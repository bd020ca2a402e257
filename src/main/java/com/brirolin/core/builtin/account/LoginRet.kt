/*
 * Gson maps the server's user_id, expires_in and access_token fields onto these nullable,
 * defaulted properties.
 */
package com.brirolin.core.builtin.account

import com.google.gson.annotations.SerializedName

data class LoginRet(
    @SerializedName("user_id")
    var id: Int? = 0,
    @SerializedName("expires_in")
    var expiresInSeconds: Long? = 0L,
    @SerializedName("access_token")
    var accessToken: String? = ""
)
