/*
 * Reads and sets whether a device's motion tracking is on or off. The current method sends command
 * 32800 with one zero byte and decodes the state from byte 8 of the reply. The update method sends
 * command 32802 with a payload built by the AVIOCTRLDEFs helper. The companion handlers turn
 * replies into Resp or Ret, and a disconnected device gets an immediate error with code -1.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs

/**
 * Device's Motion Track Instruction
 */
class MotionTrackInstruction(private val deviceFacade: DeviceFacade) {
    companion object {
        /**
         * The reply must hold at least 9 bytes; byte 8 gives 0 for OFF and 1 for ON. Any other
         * value, such as 7, still succeeds but maps to UNKNOWN.
         */
        private fun onCurrentResponse(consumer: Consumer<Resp<Status>>, resp: Resp<*>) {
            if (resp.success) {
                (resp.data as ByteArray?)?.let { data ->
                    if (data.size >= 9) {
                        when (data[8]) {
                            0.toByte() -> {
                                consumer.accept(Resp.success(Status.OFF))
                            }

                            1.toByte() -> {
                                consumer.accept(Resp.success(Status.ON))
                            }

                            else -> {
                                consumer.accept(Resp.success(Status.UNKNOWN))
                            }
                        }
                    } else {
                        consumer.accept(
                            Resp.error(-1, "device response with illegal size")
                        )
                    }
                } ?: consumer.accept(Resp.error(-1, "data null"))
            } else {
                consumer.accept(
                    Resp.error(resp.code ?: -1, resp.message ?: "")
                )
            }
        }

        /**
         * Only the reply's length is checked: any reply of 4 or more bytes counts as success,
         * whatever those bytes hold.
         */
        private fun onUpdateResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            if (resp.success) {
                (resp.data as ByteArray?)?.let { data ->
                    if (data.size >= 4) {
                        consumer.accept(Ret.success())
                    } else {
                        consumer.accept(Ret.error(-1, "device response with illegal size"))
                    }
                } ?: consumer.accept(Ret.error(-1, "data null"))
            } else {
                consumer.accept(
                    Ret.error(resp.code ?: -1, resp.message ?: "")
                )
            }
        }
    }

    /**
     * UNKNOWN comes only from reads; passing it to update sends 0, the same as OFF.
     */
    enum class Status {
        ON, OFF, UNKNOWN
    }

    fun current(consumer: Consumer<Resp<Status>>) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                .create(32800)
                .data(ByteArray(1))
                .send {
                    onCurrentResponse(consumer, it)
                }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    /**
     * The helper is given 1 for ON and 0 for OFF or UNKNOWN.
     */
    fun update(status: Status, consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                .create(32802)
                .data(
                    AVIOCTRLDEFs.SMsgAVIoctrlSetMotionTrackerReq.parseContent(if (status == Status.ON) 1 else 0)
                )
                .send {
                    onUpdateResponse(consumer, it)
                }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }

}
