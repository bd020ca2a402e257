/*
 * Asks the device for its battery status and decodes the reply into a `Battery` of up to three
 * little-endian ints. `current` checks the connection and sends command 1062 with a one-byte
 * payload, and `handleCurrentResp` turns the reply into a `Resp` for the consumer.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.Packet

class BatteryLevelInstruction(private val facade: DeviceFacade) {

    /**
     * Every field defaults to -1 for "not reported"; `low` stays -1 when the reply has fewer than
     * 12 bytes.
     */
    data class Battery(
        val mode: Int = -1,
        val level: Int = -1,
        val low: Int = -1
    )

    companion object {
        /**
         * Checks `resp.success` directly rather than going through `RespChecker`. Payload layout
         * is bytes 0–3 mode, 4–7 level and 8–11 low. An 8-byte reply yields `Battery(mode, level,
         * -1)`, and anything under 8 bytes is rejected. On failure the message falls back to an
         * empty string.
         */
        private fun handleCurrentResp(consumer: Consumer<Resp<Battery>>, resp: Resp<*>) {
            if (resp.success) {
                val data = resp.data as ByteArray?
                if (data != null) {
                    if (data.size >= 8) {
                        val batteryMode = Packet.byteArrayToInt_Little(data, 0)
                        val batteryLevel = Packet.byteArrayToInt_Little(data, 4)
                        val isLow = if (data.size >= 12) {
                            Packet.byteArrayToInt_Little(data, 8)
                        } else -1
                        consumer.accept(Resp.success(Battery(batteryMode, batteryLevel, isLow)))
                    } else {
                        consumer.accept(Resp.error(-1, "device response with illegal size"))
                    }
                } else {
                    consumer.accept(Resp.error(-1, "data null"))
                }
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
            }
        }

    }

    /**
     * When disconnected the consumer is called synchronously with error -1, and no log line is
     * written in either branch.
     */
    fun current(consumer: Consumer<Resp<Battery>>) {
        if (facade.connected()) {
            facade.instruct.create(1062)
                .data(ByteArray(1))
                .send { resp ->
                    handleCurrentResp(consumer, resp)
                }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }
}
