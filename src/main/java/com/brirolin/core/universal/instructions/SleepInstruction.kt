/*
 * Reads and sets an awake time on a connected device through DeviceFacade.instruct, with each
 * method building a command, sending it and passing the reply to a handler in the private
 * companion. The read decodes a 4-byte int from the reply, while the update only looks at the
 * reply's success flag. A disconnected device is answered at once with error -1, and no command is
 * sent.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet

class SleepInstruction(
    private val deviceFacade: DeviceFacade,
) {

    fun currentAwakeTime(consumer: Consumer<Resp<Int>>) {
        if(deviceFacade.connected()){
            deviceFacade.instruct
                .create(1068)
                .data(
                    AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(0),
                )
                .send {
                    handleAwakeTimeResult(consumer, resp = it)
                }
        }else{
            consumer.accept(Resp.error(code = -1,
                message = "device not connected",
            ))
        }
    }

    /**
     * awakeTime goes unchecked to SMsgAVIoctrlGetMaxAwakeTimeReq.parseContent, which builds the
     * payload.
     */
    fun updateAwakeTime(awakeTime: Int, consumer: Consumer<Ret>) {
        if (deviceFacade.connected()){
            deviceFacade.instruct
                .create(1066)
                .data(
                    AVIOCTRLDEFs.SMsgAVIoctrlGetMaxAwakeTimeReq.parseContent(awakeTime),
                )
                .send {
                    handleUpdateResult(consumer, resp = it)
                }
        }else{
            consumer.accept(Ret.error(code = -1,
                message = "device not connected",
            ))
        }
    }

    private companion object {
        /**
         * Needs a successful reply with at least 4 bytes and reports the int at offset 0; shorter
         * replies give error -1 with an "illegal size" message, and a null payload gives "data
         * null".
         */
        fun handleAwakeTimeResult(consumer: Consumer<Resp<Int>>, resp: Resp<*>) {
            if (resp.success) {
                val data = resp.data as ByteArray?
                if (data != null) {
                    if (data.size >= 4) {
                        consumer.accept(Resp.success(Packet.byteArrayToInt_Little(data, 0)))
                    } else {
                        consumer.accept(
                            Resp.error(
                                code = -1,
                                message = "device response with illegal size",
                            )
                        )
                    }
                } else {
                    consumer.accept(
                        Resp.error(
                            code = -1,
                            message = "data null"
                        )
                    )
                }
            } else {
                // Failures keep the device's code and message, or -1 and an empty string when
                // those are null.
                consumer.accept(
                    Resp.error(
                        code = resp.code ?: -1,
                        message = resp.message ?: ""
                    )
                )
            }
        }

        /**
         * Unlike the read handler, this handler does not require a payload, so a successful reply
         * with null data still reports Ret.success().
         */
        fun handleUpdateResult(consumer: Consumer<Ret>, resp: Resp<*>) {
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(
                    Ret.error(
                        code = resp.code ?: -1,
                        message = resp.message ?: ""
                    )
                )
            }
        }
    }

}
