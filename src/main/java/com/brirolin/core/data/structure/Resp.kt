package com.brirolin.core.data.structure

/**
 * Result of one call: success with its data, or an error code and message.
 */
open class Resp<out T>(
    val success: Boolean,
    val code: Int = 0,
    val message: String = "",
    val data: T? = null
) {
    override fun toString(): String = "Resp(success=$success, code=$code, message='$message', data=$data)"

    companion object {
        @JvmStatic
        fun <T> success(data: T?): Resp<T> = Resp(true, 0, "", data)

        @JvmStatic
        fun <T> error(code: Int, message: String): Resp<T> = Resp(false, code, message, null)
    }
}
