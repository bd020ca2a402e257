/*
 * Wraps each call in a FailSafeCall before handing it to the next call adapter, so the policy sees
 * failures whatever the service method's return type is.
 */
package com.ixdevex.icam.core.remote.failsafe

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class FailSafeCallAdapter<ResponseT, AdapterT>(
        private val delegate: CallAdapter<ResponseT, AdapterT>,
        private val failsafePolicy: FailsafePolicy<*>) : CallAdapter<ResponseT, AdapterT> {

    override fun adapt(call: Call<ResponseT>): AdapterT {
        // The cast is unchecked; the factory matched this policy by raw response type only.
        val responseCall = FailSafeCall(call, failsafePolicy as FailsafePolicy<ResponseT>)
        return delegate.adapt(responseCall)
    }

    override fun responseType(): Type = delegate.responseType()
}
