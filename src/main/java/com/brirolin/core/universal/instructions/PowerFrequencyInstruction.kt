/*
 * Reads and sets a 50 or 60 Hz frequency setting on a device. Both public methods report an error
 * without sending when device.connected() is false. Otherwise they send a command through
 * device.instruct and pass the raw reply to a companion parser. On the wire, 1 means 60 Hz and 0
 * means 50 Hz: update sends the flag as a byte, and current's reply carries it as a little-endian
 * int. Each parser checks success, then null data, then minimum length, before it reads any bytes.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet

class PowerFrequencyInstruction(deviceFacade: DeviceFacade) {
    @JvmField
    val device: DeviceFacade = deviceFacade

    /**
     * The leading underscores are needed because Kotlin identifiers cannot start with a digit.
     */
    enum class Hz {
        _50, _60
    }

    companion object {
        private fun parseCurrentResponse(consumer: Consumer<Resp<Hz>>, resp: Resp<ByteArray>) {
            if (resp.success) {
                val data = resp.data
                if (data != null) {
                    // Frequency flag is a little-endian int at offset 4 (1 = 60 Hz)
                    if (data.size >= 8) {
                        // Only an exact 1 maps to 60 Hz. Any other value, such as 0 or 2, is
                        // reported as 50 Hz.
                        if (Packet.byteArrayToInt_Little(data, 4) == 1) {
                            consumer.accept(Resp.success(Hz._60))
                        } else {
                            consumer.accept(Resp.success(Hz._50))
                        }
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
         * An update reply needs only five bytes, because only the status byte at offset 4 is
         * examined. A status of 0 means the device accepted the change.
         */
        private fun parseUpdateResponse(consumer: Consumer<Ret>, resp: Resp<ByteArray>) {
            if (resp.success) {
                val data = resp.data
                if (data != null) {
                    if (data.size >= 5) {
                        if (data[4].toInt() == 0) {
                            consumer.accept(Ret.success())
                        } else {
                            consumer.accept(Ret.error(-1, "device told error"))
                        }
                    } else {
                        consumer.accept(Ret.error(-1, "device response with illegal size"))
                    }
                } else {
                    consumer.accept(Ret.error(-1, "data null"))
                }
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
            }
        }
    }

    /**
     * Requests the current setting by sending command 866 with an eight-byte zero payload.
     */
    fun current(consumer: Consumer<Resp<Hz>>) {
        if (device.connected()) {
            device.instruct
                .create(866)
                .data(ByteArray(8))
                .send { resp -> parseCurrentResponse(consumer, resp) }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    fun update(hz: Hz, consumer: Consumer<Ret>) {
        if (device.connected()) {
            // Converts the enum to the device flag, so _60 becomes 1. The flag is passed as a byte
            // after a leading 0 to SMsgAVIoctrlSetEnvironmentReq.parseContent for command 864.
            val v = when (hz) {
                Hz._60 -> 1
                Hz._50 -> 0
            }
            device.instruct
                .create(864)
                .data(AVIOCTRLDEFs.SMsgAVIoctrlSetEnvironmentReq.parseContent(0, v.toByte()))
                .send { resp -> parseUpdateResponse(consumer, resp) }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }
}
