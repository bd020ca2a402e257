package com.ixdevex.icam.data.common.result

/** Hands a repository's result to Java callers. */
fun interface ResultCallback<T> {
    fun onResult(result: Result<T>)
}
