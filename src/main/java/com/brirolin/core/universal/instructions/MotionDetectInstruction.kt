/*
 * Reads and writes a device's motion detection setting, a pair of enabled flag and sensitivity
 * carried as MotionDetect. The current method sends command 806 with an 8-byte zero request and
 * decodes a reply of at least 12 bytes. The update method packs a 14-byte request for command 804
 * and counts the change as applied only when the reply's leading int is 0. If the device is not
 * connected, both methods report an error with code -1 right away and send nothing.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.readable
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.Packet

/**
 * Device's Motion Detect Instruction
 */
class MotionDetectInstruction(private val deviceFacade: DeviceFacade) {

    companion object {
        /**
         * Reply layout: a little-endian short at offset 4 holds the enabled flag and a
         * little-endian int at offset 8 holds the sensitivity. Bytes 0 to 3 and 6 to 7 are not
         * read. Only a flag of exactly 1 means enabled, so 2 gives false. A reply shorter than 12
         * bytes is reported with its bytes in readable form.
         */
        private fun onCurrentResponse(
            consumer: Consumer<Resp<MotionDetect>>,
            resp: Resp<*>
        ) {
            if (resp.success) {
                (resp.data as ByteArray?)?.let { data ->
                    if (data.size >= 12) {
                        val enabled = Packet.byteArrayToShort_Little(data, 4)
                        val sensitivity = Packet.byteArrayToInt_Little(data, 8)

                        consumer.accept(
                            Resp.success(
                                MotionDetect(
                                    enabled = enabled.toInt() == 1,
                                    sensitivity = sensitivity,
                                )
                            )
                        )
                    } else {
                        consumer.accept(
                            Resp.error(
                                -1, "device response with illegal size: ${data.readable()}"
                            )
                        )
                    }
                } ?: consumer.accept(Resp.error(-1, "data null"))
            } else {
                consumer.accept(
                    Resp.error(
                        resp.code ?: -1,
                        resp.message ?: ""
                    )
                )
            }
        }

        /**
         * Success needs transport success and a reply of at least 4 bytes whose leading int is 0.
         * Any other value, such as 1, becomes "device setting failed." with code -1, and the
         * device's own value is not passed on.
         */
        private fun onUpdateResponse(
            consumer: Consumer<Ret>,
            resp: Resp<*>
        ) {
            if (resp.success) {
                (resp.data as ByteArray?)?.let { data ->
                    if (data.size >= 4) {
                        val result = Packet.byteArrayToInt_Little(data, 0)
                        if (result == 0) {
                            consumer.accept(Ret.success())
                        } else {
                            consumer.accept(Ret.error(-1, "device setting failed."))
                        }
                    } else {
                        consumer.accept(Ret.error(-1, "device response with illegal size"))
                    }
                } ?: consumer.accept(Ret.error(-1, "data null"))
            } else {
                consumer.accept(
                    Ret.error(
                        resp.code ?: -1,
                        resp.message ?: ""
                    )
                )
            }
        }
    }

    fun current(consumer: Consumer<Resp<MotionDetect>>) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                .create(806)
                .data(ByteArray(8))
                .send {
                    onCurrentResponse(
                        consumer,
                        it
                    )
                }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    fun update(detect: MotionDetect, consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {
            // Layout: bytes 0 to 3 hold device id 0, bytes 4 to 5 the enabled flag (1 or 0), bytes
            // 6 to 7 an alarm config type of 1, and bytes 8 to 11 the sensitivity. Bytes 12 and 13
            // are left zero.
            val data = ByteArray(14)
            val deviceID = Packet.intToByteArray_Little(0)
            val enabled = Packet.shortToByteArray_Little(if (detect.enabled) 1.toShort() else 0)
            val alarmCfgType =
                Packet.shortToByteArray_Little(1.toShort())
            val sens = Packet.intToByteArray_Little(detect.sensitivity)
            System.arraycopy(deviceID, 0, data, 0, 4)
            System.arraycopy(enabled, 0, data, 4, 2)
            System.arraycopy(alarmCfgType, 0, data, 6, 2)
            System.arraycopy(sens, 0, data, 8, 4)

            deviceFacade.instruct
                .create(804)
                .data(data)
                .send {
                    onUpdateResponse(
                        consumer,
                        it
                    )
                }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }

    /**
     * Defaults describe a disabled detector with sensitivity 0.
     */
    data class MotionDetect(
        val enabled: Boolean = false,
        val sensitivity: Int = 0
    )

}
