/*
 * Immutable outcome of a call: success() carries code 0 and an empty message, and error() sets
 * success false with the given code and message.
 */
package com.brirolin.core.data.structure

/**
 * Result of one call that carries no data.
 */
open class Ret(
    val success: Boolean,
    val code: Int = 0,
    val message: String = ""
) {
    override fun toString(): String = "Ret(success=$success, code=$code, message='$message')"

    companion object {
        @JvmStatic
        fun success(): Ret = Ret(true)

        @JvmStatic
        fun error(code: Int, message: String): Ret = Ret(false, code, message)
    }
}
