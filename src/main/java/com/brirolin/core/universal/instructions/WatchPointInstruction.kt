/*
 * Reads and writes a device's watch point, a preset point number plus an idle time, using
 * instruction 1112 to read and 1110 to write. Both public calls check the connection first; when
 * disconnected they report error -1 to the consumer and send nothing. Replies go to companion
 * helpers that turn the raw response into a Resp or Ret. On failure these pass on the device's
 * code and message, or -1 and an empty message when either is absent. Both directions share one
 * 12-byte little-endian layout: an unused word at offset 0, the point number at 4 and the idle
 * time at 8.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.readable
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.Packet

class WatchPointInstruction(private val deviceFacade: DeviceFacade) {

    companion object {

        /**
         * Needs at least 12 bytes. Bytes 0-3 are skipped, and the two values are read
         * little-endian from offsets 4 and 8, so a 10-byte reply becomes error -1 with the raw
         * bytes in the message.
         */
        private fun handleCurrentResponse(consumer: Consumer<Resp<WatchPoint>>, resp: Resp<*>) {
            if (resp.success) {
                val data = resp.data as ByteArray?
                if (data != null) {
                    if (data.size >= 12) {
                        val presetPointNum = Packet.byteArrayToInt_Little(data, 4)
                        val idleTime = Packet.byteArrayToInt_Little(data, 8)
                        consumer.accept(Resp.success(WatchPoint(presetPointNum, idleTime)))
                    } else {
                        consumer.accept(Resp.error(-1, "device response with illegal size: ${data.readable()}"))
                    }
                } else {
                    consumer.accept(Resp.error(-1, "data null"))
                }
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
            }
        }
        /**
         * Only the success flag is checked, and any data in the reply is dropped.
         */
        private fun handleUpdateResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
            }
        }
    }

    fun current(consumer: Consumer<Resp<WatchPoint>>) {
        if (deviceFacade.connected()) {
            // The read request carries an 8-byte zero-filled payload.
            deviceFacade.instruct
                .create(1112)
                .data(ByteArray(8))
                .send {
                    handleCurrentResponse(consumer, it)
                }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    fun update(watchPoint: WatchPoint, consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {
            // Builds the same layout that handleCurrentResponse reads back; e.g. point 3 with idle
            // time 60 gives bytes 03 00 00 00 at offsets 4-7 and 3C 00 00 00 at offsets 8-11.
            val payload = ByteArray(12)
            val zero = Packet.intToByteArray_Little(0)
            val num = Packet.intToByteArray_Little(watchPoint.presetPointNum)
            val time = Packet.intToByteArray_Little(watchPoint.idleTime)
            System.arraycopy(zero, 0, payload, 0, 4)
            System.arraycopy(num, 0, payload, 4, 4)
            System.arraycopy(time, 0, payload, 8, 4)
            deviceFacade.instruct
                .create(1110)
                .data(payload)
                .send {
                    handleUpdateResponse(consumer, it)
                }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }

    /**
     * Value passed between current and update, holding the int words at offsets 4 and 8.
     */
    data class WatchPoint(
        val presetPointNum: Int,
        val idleTime: Int
    )
}
