package com.brirolin.core.cloud.message

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.data.structure.Ret
import com.google.gson.Gson
import com.welveto.custom.config.ApiUrl

/**
 * The cloud's side of a device's alarm messages: whether and which of them are pushed to the phone.
 */
object CloudMessage {
    @JvmStatic
    fun updatePushingSwitch(uuid: String, configure: LocalPushConfigure, consumer: Consumer<Ret>) {
        val body = Gson().toJsonTree(configure).asJsonObject.entrySet().associate { it.key to it.value }
        Http.build().path(ApiUrl.APP_ALARM_MSG_SWITCHER).param("uuid", uuid).params(body).post { response ->
            consumer.accept(if (response.isSuccess) Ret.success() else Ret.error(response.code ?: -1, response.message ?: ""))
        }
    }
}
