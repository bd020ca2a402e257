/*
 * Looks up one device in the paged device list, caches the match as a DeviceInfoBasic and reports
 * it to the consumer.
 */
package com.brirolin.core.device.manage

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.data.structure.Resp
import com.brirolin.module.camera.query.CoreDevicePaginationResp

/**
 * Queries the platform for a device's basic info and keeps it in ConnectionTokenStore.
 */
object DeviceInfoQuery {

    @JvmStatic
    fun requireBasic(deviceId: String, consumer: Consumer<Resp<DeviceInfoBasic>>) {
        Http.create().path("/app/v1/device/list")
            .param("page", 1)
            .param("limit", 1)
            .param("uuid", deviceId)
            .post { response ->
                val device = if (response.isSuccess) {
                    // The request asks for page 1, limit 1, filtered by uuid. The uuid is checked
                    // again here, so a reply that lists another device counts as not found.
                    response.parse(CoreDevicePaginationResp::class.java)?.devices?.firstOrNull { it.uuid == deviceId }
                } else null
                val basic = device?.let {
                    DeviceInfoBasic(
                        deviceId = it.uuid,
                        deviceName = it.name,
                        deviceAbilities = it.abilities,
                        deviceAttributes = it.attributes,
                    )
                }
                if (basic != null) {
                    ConnectionTokenStore.putBasic(deviceId, basic)
                    consumer.accept(Resp.success(basic))
                } else {
                    // A successful reply without the device also lands here; a null code gives -1
                    // and a null message gives "device not found".
                    consumer.accept(Resp.error(response.code ?: -1, response.message ?: "device not found"))
                }
            }
    }
}
