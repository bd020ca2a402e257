/*
 * Reads and writes a device's AI detection settings, a pair of integers named mask and flags,
 * through command packets built by deviceFacade.instruct. current sends command 814 with a
 * one-byte payload and decodes the reply. update encodes the pair with
 * AVIOCTRLDEFs.Tcis_AiStatus.parseContent and sends command 812. Both refuse to send when the
 * device is not connected. The companion handlers convert each raw Resp into the Resp or Ret the
 * caller's consumer expects.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet

class AiDetectInstruction constructor(@JvmField val deviceFacade: DeviceFacade) {

    data class AiDetectStatus(
        val mask: Int,
        val flags: Int
    )

    fun current(consumer: Consumer<Resp<AiDetectStatus>>) {
        if (deviceFacade.connected()) {
            // The request carries a single zero byte as its payload.
            deviceFacade.instruct.create(814)
                .data(ByteArray(1))
                .send { response -> onStatusResponse(consumer, response) }
        } else {
            // Disconnection is reported directly to the consumer on the calling thread with code
            // -1, and nothing is sent.
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    fun update(aiDetectStatus: AiDetectStatus, consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct.create(812)
                .data(AVIOCTRLDEFs.Tcis_AiStatus.parseContent(aiDetectStatus.mask, aiDetectStatus.flags))
                .send { response -> onUpdateResponse(consumer, response) }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }

    companion object {
        private fun onStatusResponse(
            consumer: Consumer<Resp<AiDetectStatus>>,
            response: Resp<*>?
        ) {
            if (response!!.success) {
                val bytes = response.data as ByteArray?
                if (null != bytes) {
                    // The reply needs at least 8 bytes. Bytes 0-3 are read as mask and bytes 4-7
                    // as flags, both little-endian, so [5,0,0,0,1,0,0,0] gives mask 5 and flags 1.
                    // Anything past byte 7 is ignored.
                    if (bytes.size >= 8) {
                        val mask = Packet.byteArrayToInt_Little(bytes, 0)
                        val flags = Packet.byteArrayToInt_Little(bytes, 4)
                        consumer.accept(Resp.success(AiDetectStatus(mask, flags)))
                    } else {
                        consumer.accept(Resp.error(-1, "device response with illegal size"))
                    }
                } else {
                    consumer.accept(Resp.error(-1, "data null"))
                }
            } else {
                // Device-side failures keep their code and message, which default to -1 and an
                // empty string when absent.
                consumer.accept(
                    Resp.error(
                        (response.code ?: -1),
                        (response.message ?: "")
                    )
                )
            }
        }

        private fun onUpdateResponse(
            consumer: Consumer<Ret>,
            response: Resp<*>?
        ) {
            if (response!!.success) {
                val bytes = response.data as ByteArray?
                if (null != bytes) {
                    consumer.accept(Ret.success())
                } else {
                    consumer.accept(Ret.error(-1, "data null"))
                }
            } else {
                consumer.accept(
                    Ret.error(
                        (response.code ?: -1),
                        (response.message ?: "")
                    )
                )
            }
        }
    }
}
