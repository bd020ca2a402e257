/*
 * Extension forms of the Flipper interceptor hooks, compiled into class FlipperKt; each returns
 * its receiver unchanged.
 */
@file:JvmName("FlipperKt")

package com.ixdevex.icam.core.debug.flipper

import okhttp3.OkHttpClient

fun OkHttpClient.injectFlipperNetworkInterceptor(): OkHttpClient {
    return this
}

fun OkHttpClient.joinFlipperNetworkInterceptor(): OkHttpClient {
    return this
}

fun OkHttpClient.Builder.joinFlipperNetworkInterceptor(): OkHttpClient.Builder {
    return this
}
