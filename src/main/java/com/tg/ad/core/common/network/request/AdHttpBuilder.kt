package com.tg.ad.core.common.network.request

/** Entry of the ad module's requests: AdHttp.build(host).path(...).params(...).get { ... }. */
object AdHttp {
    @JvmStatic
    fun build(host: String): HttpRequest.Builder = HttpRequest.Builder().host(host)
}
