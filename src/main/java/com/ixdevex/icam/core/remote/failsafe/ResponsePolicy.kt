/*
 * Turns failed Retrofit calls into the app's Response type: both adapt overloads ignore the
 * request and pass the error response or the throwable to ThrowableConvertFactory.
 */
package com.ixdevex.icam.core.remote.failsafe

import com.ixdevex.icam.core.remote.Response

import okhttp3.Request

// 将失败的请求和异常转换为错误的 Response
class ResponsePolicy : FailsafePolicy<Response<*>> {
    override fun adapt(callRequest: Request, failResponse: retrofit2.Response<Response<*>>): Response<*> {
        return ThrowableConvertFactory.convertToResponse(failResponse)
    }

    override fun adapt(callRequest: Request, throwable: Throwable): Response<*> {
        return ThrowableConvertFactory.convertToResponse(throwable)
    }
}
