package com.ixdevex.icam.core.remote.failsafe

import okhttp3.Request
import retrofit2.Response
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** 容错策略 */

interface FailsafePolicy<ResponseT> {

    /**
     * 适配失败响应体
     *
     * @param request 服务请求体
     * @param response 服务失败响应体
     * @return response body, or null to keep the original response
     */
    fun adapt(request: Request, response: Response<ResponseT>): ResponseT?


    /**
     * 适配异常
     *
     * @param request 服务请求体
     * @param throwable 请求异常
     * @return response body, or null to keep the original failure
     */
    fun adapt(request: Request, throwable: Throwable): ResponseT?

    /**
     * 响应体原始类型
     *
     * @return Type
     */
    val responseRawType: Type
        get() {
            // The type argument is read from the first interface the class declares directly. For
            // example, class P : FailsafePolicy<Foo> yields Foo. If another interface is listed
            // first, this cast or lookup does not see FailsafePolicy.
            val superClass = javaClass.genericInterfaces[0] as ParameterizedType
            val responseType = Utils.getParameterLowerBound(0, superClass)
            return Utils.getRawType(responseType)
        }

}
