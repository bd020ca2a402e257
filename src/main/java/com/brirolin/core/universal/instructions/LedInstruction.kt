/*
 * Reads and sets an on/off camera state through commands 1060 (query) and 1058 (set) on the
 * DeviceFacade, and answers with "device not connected" without sending when the facade reports no
 * connection. The companion's dispatchers turn the raw reply into a Boolean Resp or a Ret.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet

class LedInstruction(private val deviceFacade: DeviceFacade) {

    fun current(consumer: Consumer<Resp<Boolean>>) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                .create(1060)
                .data(ByteArray(1))
                .send {
                    dispatchLedState(consumer, it)
                }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    fun update(enable: Boolean, consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                .create(1058)
                .data(AVIOCTRLDEFs.Tcis_SetCameraStatus.parseContent(if (enable) 1 else 0))
                .send {
                    dispatchLedUpdate(consumer, it)
                }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }

    companion object {
        /**
         * Reads an int at offset 0 with Packet.byteArrayToInt_Little, so at least 4 bytes are
         * required; only a value of 1 maps to true, and 0, 2 or any other value reports false.
         */
        fun dispatchLedState(
            consumer: Consumer<in Resp<Boolean>>,
            resp: Resp<*>
        ) = if (resp.success) {
            val data = resp.data as ByteArray?
            if (data != null) {
                if (data.size >= 4) {
                    val state = Packet.byteArrayToInt_Little(data, 0)
                    consumer.accept(Resp.success(state == 1))
                } else {
                    consumer.accept(Resp.error(-1, "device response with illegal size"))
                }
            } else {
                consumer.accept(Resp.error(-1, "data null"))
            }
        } else {
            consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
        }

        /**
         * Success still requires a non-null payload, though its contents are ignored.
         */
        fun dispatchLedUpdate(
            consumer: Consumer<in Ret>,
            resp: Resp<*>
        ) = if (resp.success) {
            val data = resp.data as ByteArray?
            if (data != null) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(-1, "data null"))
            }
        } else {
            consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
        }
    }
}
