/*
 * Moshi-adapted envelope for a server reply carrying a status code, message and payload.
 */
package com.ixdevex.icam.core.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Response<T>(
    val code: Int = 0,
    val msg: String = "",
    val data: T
) {
    /**
     * Only code 200 counts as success, and success always uses it.
     */
    val isSuccessful get() = code == 200

    companion object {
        fun <T> success(msg: String, data: T?) = Response(200, msg, data ?: Any() as T)

        fun <T> error(code: Int = 0, msg: String, data: T?) = Response(code, msg, data ?: Any() as T)
    }
}
