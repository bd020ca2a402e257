package com.ixdevex.icam.core.remote.network

import javax.inject.Qualifier

/** The OkHttp client of the app's Retrofit services. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IhomeOkHttpClient

/** The Retrofit of the app's own API ([ClientConfig.HOST]). */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IhomeRetrofit

/** The Retrofit of the core API host. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class BrirolinRetrofit

/** The Retrofit of the web-page (H5) host. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class H5Retrofit
