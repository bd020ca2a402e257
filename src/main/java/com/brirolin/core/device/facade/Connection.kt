/*
 * Turns the reply of one post to the password endpoint into a Resp<ConnectionInfo> for the caller.
 */
package com.brirolin.core.device.facade

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.manage.ConnectionTokenStore
import com.welveto.custom.config.ApiUrl

/**
 * Queries the platform for a device's connection info and keeps it in ConnectionTokenStore.
 */
object Connection {

    @JvmStatic
    fun query(deviceId: String, consumer: Consumer<Resp<ConnectionInfo>>) {
        Http.create().path(ApiUrl.DEVICE_GET_PASSWORD)
            .param("uuid", deviceId)
            .post { response ->
                if (response.isSuccess) {
                    val info = response.parse(ConnectionInfo::class.java)
                    // Only a parsed info is cached; a successful reply that parses to null still
                    // reaches the consumer as a success with null data.
                    if (info != null) ConnectionTokenStore.putToken(deviceId, info)
                    consumer.accept(Resp.success(info))
                } else {
                    // A missing code or message becomes -1 or an empty string, so the error Resp
                    // gets concrete values.
                    consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""))
                }
            }
    }
}
