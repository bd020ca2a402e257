/*
 * Posts the phone's push id, the channel's value and the notification sounds to the cloud in one
 * request, and hands the result to the consumer as a Ret.
 */
package com.brirolin.core.message.distribution

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.data.structure.Ret

/**
 * Tells the cloud which push channel reaches this phone and with which sounds its notifications
 * ring.
 */
object MessagePush {

    enum class PushChannel(val value: String) {
        FCM("fcm")
    }

    @JvmStatic
    fun requireBinding(pushId: String, channel: PushChannel, sounds: List<MessagePushSound>, consumer: Consumer<Ret>) {
        // A failed reply without a code or message becomes Ret.error with -1 and an empty message.
        Http.create()
            .path("/app/user/push/update")
            .param("push_id", pushId)
            .param("push_channel", channel.value)
            .param("sounds", sounds)
            .post { response ->
                consumer.accept(
                    if (response.isSuccess) Ret.success()
                    else Ret.error(response.code ?: -1, response.message ?: "")
                )
            }
    }
}
