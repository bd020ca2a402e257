/*
 * Exposes Flipper hooks that do nothing here: init ignores its context, initialized stays false,
 * and each interceptor method returns the same client or builder unchanged.
 */
package com.ixdevex.icam.core.debug.flipper

import android.content.Context
import okhttp3.OkHttpClient

object Flipper {

    var initialized = false
        private set

    fun init(context: Context) {
    }

    fun injectFlipperNetworkInterceptor(client: OkHttpClient): OkHttpClient {
        return client
    }

    fun joinFlipperNetworkInterceptor(client: OkHttpClient): OkHttpClient {
        return client
    }

    fun joinFlipperNetworkInterceptor(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return builder
    }
}
