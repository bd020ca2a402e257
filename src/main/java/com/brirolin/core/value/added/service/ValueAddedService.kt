/*
 * Posts a device's uuid and the status filter to the cloud and hands the parsed Services back
 * through the consumer, with each service formatted first.
 */
package com.brirolin.core.value.added.service

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.data.structure.Resp
import com.welveto.custom.config.ApiUrl

/**
 * Asks the cloud for the value-added services (storage, AI, SIM traffic) of a device.
 */
object ValueAddedService {
    @JvmStatic
    fun queryServiceOfDevice(uuid: String, status: Int, consumer: Consumer<Resp<Services>>) {
        Http.build().path(ApiUrl.DEVICE_SERVICE_QUERY).param("uuid", uuid).param("status", status).post { response ->
            if (response.isSuccess) {
                // A body that parses to null still counts as success and is passed on as null
                // data.
                val data = response.parse(Services::class.java)
                data?.services?.forEach { it.format() }
                consumer.accept(Resp.success(data))
            } else {
                // A missing code becomes -1, and a missing message becomes empty.
                consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""))
            }
        }
    }
}
