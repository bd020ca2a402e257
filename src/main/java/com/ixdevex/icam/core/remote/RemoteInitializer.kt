/*
 * Startup task that runs off the main thread after the debug initializer it names and adds the
 * Flipper network interceptor to the core HTTP client and the IHOME client.
 */
package com.ixdevex.icam.core.remote

import android.content.Context
import com.ixdevex.icam.core.debug.flipper.Flipper
import com.ixdevex.icam.core.debug.flipper.injectFlipperNetworkInterceptor
import com.ixdevex.icam.core.remote.network.ClientFactory
import com.rousetime.android_startup.AndroidStartup
import com.brirolin.core.backend.service.http.CoreHttpClient

class RemoteInitializer: AndroidStartup<String>() {
    /**
     * 是否在子线程中执行
     */
    override fun callCreateOnMainThread() = false

    /**
     * 依赖的父类初始化器
     */
    override fun dependenciesByName(): List<String> = listOf(
        "com.ixdevex.icam.core.debug.DebugInitializer",
    )

    override fun create(context: Context): String {
        // Interceptors are added only when Flipper has been initialized; otherwise both clients
        // stay unchanged.
        if (Flipper.initialized) {
            CoreHttpClient.getOkHttpClient().injectFlipperNetworkInterceptor()
            ClientFactory.IHOME_OKHTTP.injectFlipperNetworkInterceptor()
        }
        // The class name serves as this task's result.
        return javaClass.name
    }

    override fun waitOnMainThread() = false
}
