/*
 * Reads and writes the enabled state of a device event type over the device instruction channel.
 * current sends the event type, converted by Packet.intToByteArray_Little, with instruction 0x31e.
 * onCurrentResponse then expects at least 8 bytes back: the echoed type, then the on/off value.
 * update packs the type and a 1/0 flag into 8 bytes and sends instruction 0x31C, and
 * onUpdateResponse treats any non-null payload as success. Both methods give the consumer an error
 * with code -1 when the device is not connected.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.Packet

class EventDetectInstruction(
    private val deviceFacade: DeviceFacade
) {

    fun current(
        eventType: Int,
        consumer: Consumer<Resp<Boolean>>
    ) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct.create(0x31e)
                .data(Packet.intToByteArray_Little(eventType))
                .send { resp ->
                    onCurrentResponse(consumer, eventType, resp)
                }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
        }


    }

    fun update(
        eventType: Int,
        eventEnable: Boolean,
        consumer: Consumer<Ret>
    ) {
        if (deviceFacade.connected()) {
            // Bytes 0–3 hold the converted event type and bytes 4–7 the converted flag (1 for
            // enabled, 0 for disabled), matching the offsets that onCurrentResponse reads back.
            val content = ByteArray(8)
            val typeArray = Packet.intToByteArray_Little(eventType)
            val enableArray = Packet.intToByteArray_Little(if (eventEnable) 1 else 0)
            System.arraycopy(typeArray, 0, content, 0, 4)
            System.arraycopy(enableArray, 0, content, 4, 4)
            deviceFacade.instruct.create(0x31C)
                .data(content)
                .send { response ->
                    onUpdateResponse(consumer, response)
                }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }

    companion object {
        private fun onCurrentResponse(
            consumer: Consumer<Resp<Boolean>>,
            eventType: Int,
            resp: Resp<ByteArray>
        ) {
            if (resp.success) {
                with(resp.data) {
                    if (this != null) {
                        // A payload shorter than 8 bytes cannot hold both ints, so it is rejected
                        // before any offset is read.
                        if (size >= 8) {
                            val intToByteArraySelection = Packet.byteArrayToInt_Little(this, 0)
                            val intToByteArrayOnOff = Packet.byteArrayToInt_Little(this, 4)
                            // The reply echoes the event type. A mismatched type is reported as an
                            // error rather than as a value, because the reply may answer a
                            // different request.
                            if (intToByteArraySelection == eventType) {
                                // Only a value of exactly 1 counts as enabled; 0 or any other
                                // value yields false.
                                consumer.accept(Resp.success(intToByteArrayOnOff == 1))
                            } else {
                                consumer.accept(Resp.error(-1, "not target event (make sure you request new event AFTER PREVIOUS REQUEST DONE.)"))
                            }
                        } else {
                            consumer.accept(Resp.error(-1, "device response with illegal size"))
                        }
                    } else {
                        consumer.accept(Resp.error(-1, "data null"))
                    }
                }
            } else {
                // A failed response keeps the transport's code and message, falling back to -1 and
                // an empty message when either is null.
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
            }
        }

        private fun onUpdateResponse(
            consumer: Consumer<Ret>,
            resp: Resp<ByteArray>
        ) {
            if (resp.success) {
                with(resp.data) {
                    if (this != null) {
                        // The payload content is not inspected; a non-null body alone counts as
                        // success.
                        consumer.accept(Ret.success())
                    } else {
                        consumer.accept(Ret.error(-1, "data null"))
                    }
                }
            } else {
                consumer.accept(Ret.error(resp.code?: -1, resp.message ?: ""))
            }
        }
    }

}
