/*
 * Reads and changes a device's microphone on/off switch and microphone sensitivity, and hands each
 * result to a caller-supplied Consumer. Every public method first asks deviceFacade.connected().
 * If the device is not connected, it reports an error with code -1 at once and logs it under TAG,
 * without sending anything. Otherwise it builds an instruction from a command number and a
 * payload, sends it, and passes the reply to one of the companion's private handlers inside the
 * send callback. Each handler branch calls the consumer exactly once, and a failed reply keeps its
 * code (or -1) and message (or "").
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

/**
 * Device's Microphone Instruction
 */
class MicrophoneInstruction(private val deviceFacade: DeviceFacade) {

    companion object {
        private const val TAG = "SpeakerInstruction_"

        private const val SET_SENSITIVITY_CMD = 1082
        private const val GET_SENSITIVITY_CMD = 1084

        /**
         * Needs a successful reply whose data holds at least 4 bytes; the first four are read as a
         * little-endian int and returned as the sensitivity. For example, a 3-byte reply gives
         * "data size illegal", and a 6-byte reply uses only bytes 0 to 3.
         */
        private fun onSensitivityResponse(
            consumer: Consumer<Resp<Int?>>,
            resp: Resp<*>
        ) {
            if (resp.success) {
                (resp.data as ByteArray?)?.let { data ->
                    if (data.size >= 4) {
                        val sensitivity =
                            Packet.byteArrayToInt_Little(data, 0)
                        consumer.accept(
                            Resp.success(
                                sensitivity
                            )
                        )
                    } else {
                        consumer.accept(
                            Resp.error(
                                -1,
                                "data size illegal"
                            )
                        )
                    }
                } ?: consumer.accept(Resp.error(-1, "data null"))
            } else {
                // On transport failure the device's own code and message go to the consumer,
                // defaulting to -1 and "".
                consumer.accept(
                    Resp.error(
                        resp.code ?: -1,
                        resp.message
                            ?: ""
                    )
                )
            }
        }

        /**
         * The switch state is taken from byte 4, so the reply must hold at least 5 bytes. A 0
         * gives OFF and a 1 gives ON; any other value, such as 2, still counts as success but
         * yields UNKNOWN.
         */
        private fun onSwitchResponse(
            consumer: Consumer<Resp<SwitchStatus>>,
            resp: Resp<*>
        ) {
            if (resp.success) {
                (resp.data as ByteArray?)?.let { data ->
                    if (data.size >= 5) {
                        when (data[4]) {
                            0.toByte() -> {
                                consumer.accept(Resp.success(SwitchStatus.OFF))
                            }
                            1.toByte() -> {
                                consumer.accept(Resp.success(SwitchStatus.ON))
                            }
                            else -> {
                                consumer.accept(Resp.success(SwitchStatus.UNKNOWN))
                            }
                        }
                    } else {
                        consumer.accept(Resp.error(-1, "data size illegal"))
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
         * Only resp.success decides the outcome; any payload in the reply is ignored.
         */
        private fun onUpdateSensitivityResponse(
            consumer: Consumer<Ret>,
            resp: Resp<*>
        ) {
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(
                    Ret.error(
                        resp.code ?: -1,
                        resp.message
                            ?: ""
                    )
                )
            }
        }

        /**
         * Like the sensitivity update handler, the reply payload is never inspected.
         */
        private fun onUpdateSwitchResponse(
            consumer: Consumer<Ret>,
            resp: Resp<*>
        ) {
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(
                    Ret.error(
                        resp.code ?: -1,
                        resp.message
                            ?: ""
                    )
                )
            }
        }
    }

    /**
     * UNKNOWN comes only from reading a byte other than 0 or 1; updateSwitch sends it as 0, the
     * same as OFF.
     */
    enum class SwitchStatus {
        ON, OFF, UNKNOWN
    }

    /**
     * The read request carries a single zero byte; the reply is parsed by onSensitivityResponse.
     */
    fun currentSensitivity(consumer: Consumer<Resp<Int?>>) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                .create(GET_SENSITIVITY_CMD)
                .data(ByteArray(1))
                .send {
                    onSensitivityResponse(
                        consumer,
                        it
                    )
                }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
        }
    }

    /**
     * The state is read with command 32818 and one zero byte, and the reply is decoded by
     * onSwitchResponse.
     */
    fun currentSwitch(consumer: Consumer<Resp<SwitchStatus>>) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                .create(32818)
                .data(ByteArray(1))
                .send {
                    onSwitchResponse(
                        consumer,
                        it
                    )
                }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
        }
    }

    /**
     * The sensitivity is not range-checked here; it is packed into the 8-byte payload as given.
     */
    fun updateSensitivity(sensitivity: Int, consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                .create(SET_SENSITIVITY_CMD)
                .data(buildSensitivityPayload(sensitivity))
                .send {
                    onUpdateSensitivityResponse(
                        consumer,
                        it
                    )
                }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
        }
    }

    /**
     * The payload is built by the AVIOCTRLDEFs helper from 1 for ON and 0 for anything else,
     * including UNKNOWN.
     */
    fun updateSwitch(status: SwitchStatus, consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                .create(32820)
                .data(AVIOCTRLDEFs.Tcis_SetMicroPhoneReq.parseContent(if (status == SwitchStatus.ON) 1 else 0))
                .send {
                    onUpdateSwitchResponse(
                        consumer,
                        it
                    )
                }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
        }
    }

    // Sensitivity followed by a zero int, both little-endian
    private fun buildSensitivityPayload(sensitivity: Int): ByteArray {
        // Bytes 0 to 3 carry the sensitivity and bytes 4 to 7 stay zero, so a sensitivity of 3
        // becomes 03 00 00 00 00 00 00 00. Each copy assumes the Packet helper returns at least 4
        // bytes.
        val payload = ByteArray(8)
        val sensitivityBytes = Packet.intToByteArray_Little(sensitivity)
        val zeroBytes = Packet.intToByteArray_Little(0)
        System.arraycopy(sensitivityBytes, 0, payload, 0, 4)
        System.arraycopy(zeroBytes, 0, payload, 4, 4)
        return payload
    }

}
