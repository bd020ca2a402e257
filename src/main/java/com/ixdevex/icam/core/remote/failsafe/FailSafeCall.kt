/*
 * Wraps a Retrofit call so that a FailsafePolicy can turn an HTTP error or a thrown failure into a
 * successful Response that carries a substitute body. Both execute and enqueue consult the policy
 * only after the delegate has failed. When the policy returns null they fall back to the original
 * outcome. All other Call methods go straight to the delegate.
 */
package com.ixdevex.icam.core.remote.failsafe

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Call wrapper that lets a failsafe policy replace failed responses */
class FailSafeCall<ResponseT>(
        private val delegate: Call<ResponseT>,
        private val failsafePolicy: FailsafePolicy<ResponseT>
) : Call<ResponseT> {

    override fun execute(): Response<ResponseT> {
        var exception: Throwable? = null
        var response: Response<ResponseT>? = null
        try {
            response = delegate.execute()
        } catch (e: Exception) {
            exception = e
            Utils.throwIfFatal(e)
            e.printStackTrace()
        }
        if (exception == null && response == null) {
            throw IllegalStateException(
                    "In non-abnormal cases, the response body is empty")
        }

        //defend against exceptions
        val result = when {
            // A thrown failure is handled first; a successful response skips the policy and leaves
            // result null.
            exception != null -> failsafePolicy.adapt(delegate.request(), exception)
            !response!!.isSuccessful -> failsafePolicy.adapt(delegate.request(), response!!)
            else -> null
        }

        result?.let { response = Response.success(it) }

        // If the policy declined an exception, response is still null and the caught exception is
        // rethrown; a declined error response is returned unchanged.
        return response ?: throw exception!!
    }

    override fun enqueue(callback: Callback<ResponseT>) {
        delegate.enqueue(object : Callback<ResponseT> {
            override fun onResponse(call: Call<ResponseT>, response: Response<ResponseT>) {
                // Successful responses reach the caller without consulting the policy.
                if (response.isSuccessful) {
                    callback.onResponse(call, response)
                    return
                }
                //defend against http layer exceptions
                val result = failsafePolicy.adapt(delegate.request(), response)

                // let returns Unit here, so the elvis branch runs only when the policy returned
                // null.
                result?.let { callback.onResponse(call, Response.success(it)) }
                        ?: callback.onResponse(call, response)
            }

            override fun onFailure(call: Call<ResponseT>, t: Throwable) {
                //defend against other exceptions
                val result = failsafePolicy.adapt(delegate.request(), t)
                result?.let { callback.onResponse(call, Response.success(it)) }
                        ?: callback.onFailure(call, t)
            }
        })
    }

    /**
     * The clone wraps a fresh delegate but shares the same policy instance.
     */
    override fun clone(): Call<ResponseT> = FailSafeCall(delegate.clone(), failsafePolicy)

    override fun isExecuted() = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled() = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout() = delegate.timeout()
}
