package com.brirolin.core.backend.service.ep

import com.brirolin.core.backend.service.api.CoreApiUrl
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.backend.service.request.Http
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Fills [CoreApiUrl] from the current [Environment]. The system property [HOST_PROPERTY], when set,
 * replaces every host of the environment (the web-socket one too, with ws: instead of http:).
 */
object EnvironmentProxy {
    const val HOST_PROPERTY = "tg.cloud.host"

    @JvmStatic
    fun overrideHost(): String? = System.getProperty(HOST_PROPERTY)?.takeIf { it.isNotBlank() }?.trimEnd('/')

    private fun pick(host: String): String = overrideHost() ?: host

    private fun hostName(url: String): String = url.replaceFirst("ws", "http").toHttpUrlOrNull()?.host ?: url

    /** Sets the API, upload-log and open-API hosts; returns the API host name. */
    @JvmStatic
    fun configureDefaultHost(): String {
        val env = Environment.current()
        CoreApiUrl.TG_HOST = pick(env.api) + "/"
        CoreApiUrl.TG_UPLOAD_LOG = pick(env.log)
        CoreApiUrl.TG_OPEN_API_HOST = pick(env.openApi)
        CoreApiUrl.TG_WS = overrideHost()?.replaceFirst("http", "ws") ?: env.ws
        HttpConfigurations.getInstance().host = CoreApiUrl.TG_HOST
        return hostName(CoreApiUrl.TG_HOST)
    }

    /** Sets the hub host; returns its name. */
    @JvmStatic
    fun configureHub(): String {
        CoreApiUrl.TG_HUB = pick(Environment.current().hub) + "/"
        return hostName(CoreApiUrl.TG_HUB)
    }

    /** Sets the host of the web pages; returns its name. */
    @JvmStatic
    fun initStatic(): String {
        CoreApiUrl.TG_STATIC = pick(Environment.current().static) + "/"
        return hostName(CoreApiUrl.TG_STATIC)
    }

    /**
     * Asks the cloud for its open-API domain and keeps it; the consumer gets the domain in use
     * (the configured one when the cloud gives none).
     */
    @JvmStatic
    fun requireRemoteConfiguration(consumer: (String?) -> Unit) {
        Http.build().path("v2/config/domain").get { response ->
            val domain = if (response.isSuccess) response.asJsonObject()?.get("openapi")?.asString else null
            if (!domain.isNullOrEmpty() && overrideHost() == null) {
                CoreApiUrl.TG_OPEN_API_HOST = domain
            }
            consumer(CoreApiUrl.TG_OPEN_API_HOST)
        }
    }
}
