package com.ixdevex.icam.core.remote.network

import com.brirolin.core.backend.service.http.CoreHttpClient
import com.brirolin.core.backend.service.http.HttpConfigurations
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * The HTTP clients of the Retrofit services: the core client's settings, each request carrying the
 * app's headers and user token.
 */
object ClientFactory {
    val IHOME_OKHTTP: OkHttpClient by lazy {
        CoreHttpClient.getOkHttpClient().newBuilder()
            .addInterceptor(Interceptor { chain ->
                val request = chain.request()
                val builder = request.newBuilder()
                for ((name, value) in HttpConfigurations.getInstance().createHttpHeader(false)) {
                    if (request.header(name) == null) {
                        builder.header(name, value)
                    }
                }
                chain.proceed(builder.build())
            })
            .build()
    }
}
