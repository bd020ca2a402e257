/*
 * Wraps an outcome as Success with data or Failed with a code and message; Failed is
 * Result<Nothing>, so it fits any Result<T>.
 */
package com.ixdevex.icam.data.common.result

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
sealed interface Result<out T> {
    data class Success<T>(val data: T): Result<T>

    data class Failed(val code: Int, val msg: String = ""): Result<Nothing>

    companion object {
        val SUCCESS = Success(Any())
        val FAILED = Failed(0)
    }
}
