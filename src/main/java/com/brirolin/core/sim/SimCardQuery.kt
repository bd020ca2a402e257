package com.brirolin.core.sim

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.data.structure.Resp
import com.welveto.custom.config.ApiUrl

/**
 * Asks the cloud for the SIM card of a 4G device (its ICCID and carrier).
 */
object SimCardQuery {
    @JvmStatic
    fun require(uuid: String, consumer: Consumer<Resp<SimData>>) {
        Http.build().path(ApiUrl.APP_SIM_CARD).param("uuid", uuid).post { response ->
            if (response.isSuccess) {
                val data = response.parse(SimData::class.java)
                data?.format()
                consumer.accept(Resp.success(data))
            } else {
                consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""))
            }
        }
    }
}
