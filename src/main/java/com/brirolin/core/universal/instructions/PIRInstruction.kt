/*
 * Reads and sets a four-level sensitivity setting on a device through the DeviceFacade's instruct
 * builder, translating between the Sensitive enum and the integers 0 to 3 used on the wire. Each
 * public call first checks device.connected(). When the device is not connected, it reports an
 * error to the consumer and sends nothing. Otherwise it builds and sends a command, and the send
 * callback passes the raw byte reply to a private companion parser. That parser converts the reply
 * into a Resp or Ret and delivers it to the same consumer.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet

class PIRInstruction(deviceFacade: DeviceFacade) {
    @JvmField
    val device: DeviceFacade = deviceFacade

    /**
     * Declaration order matches the wire values 0 to 3, but both update and parseCurrentResponse
     * map values explicitly rather than relying on ordinal.
     */
    enum class Sensitive {
        OFF, LOW, MIDDLE, HIGH
    }

    companion object {
        /**
         * Turns the raw reply into a Sensitive. A failure at any stage becomes Resp.error, with
         * code -1 unless the device supplied its own code.
         */
        private fun parseCurrentResponse(consumer: Consumer<Resp<Sensitive>>, resp: Resp<ByteArray>) {
            if (resp.success) {
                val data = resp.data
                if (data != null) {
                    // Eight bytes are needed to read a four-byte int at offset 4. Any value
                    // outside 0 to 3, such as 5 or -1, falls through to OFF rather than an error.
                    if (data.size >= 8) {
                        // Sensitivity level is a little-endian int at offset 4
                        val sensitive = when (Packet.byteArrayToInt_Little(data, 4)) {
                            0 -> Sensitive.OFF
                            1 -> Sensitive.LOW
                            2 -> Sensitive.MIDDLE
                            3 -> Sensitive.HIGH
                            else -> Sensitive.OFF
                        }
                        consumer.accept(Resp.success(sensitive))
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

        /**
         * Reports success whenever the reply carries non-null data. The payload bytes themselves
         * are not inspected.
         */
        private fun parseUpdateResponse(consumer: Consumer<Ret>, resp: Resp<ByteArray>) {
            if (resp.success) {
                val data = resp.data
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

    /**
     * Queries the current level by sending command 1096 with a one-byte zero payload. The result
     * reaches consumer from the send callback.
     */
    fun current(consumer: Consumer<Resp<Sensitive>>) {
        if (device.connected()) {
            device.instruct
                .create(1096)
                .data(ByteArray(1))
                .send { resp -> parseCurrentResponse(consumer, resp) }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    /**
     * Maps the enum to its wire integer, so MIDDLE becomes 2, and lets Tcis_PirSens.parseContent
     * build the request bytes for command 1094.
     */
    fun update(sensitive: Sensitive, consumer: Consumer<Ret>) {
        if (device.connected()) {
            val value = when (sensitive) {
                Sensitive.OFF -> 0
                Sensitive.LOW -> 1
                Sensitive.MIDDLE -> 2
                Sensitive.HIGH -> 3
            }
            device.instruct
                .create(1094)
                .data(AVIOCTRLDEFs.Tcis_PirSens.parseContent(value))
                .send { resp -> parseUpdateResponse(consumer, resp) }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }
}
