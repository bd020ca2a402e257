/*
 * Reads and sets a device's night vision mode as a NightVisionMode. Unlike the other instruction
 * classes, currentMode and updateMode do not check deviceFacade.connected(); they always send, and
 * any failure reaches the consumer only through the reply. Both methods log the request and the
 * reply under TAG. The read handler turns the reply byte into an enum constant by indexing
 * values() with the mode value.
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
 * Device's Night Vision Instruction
 */
class NightVisionInstruction(private val deviceFacade: DeviceFacade) {
    data class Mode(val supportModeSize: Int, val currentMode: NightVisionMode = NightVisionMode.UNDEFINE)

    /**
     * Declaration order is load-bearing: onCurrentModeResponse indexes values() with value + 1.
     * That puts UNDEFINE at index 0, AUTO at 1, OFF at 2 and ON at 3. Reordering constants or
     * adding new ones without matching values breaks that lookup.
     */
    enum class NightVisionMode(val value: Int) {
        UNDEFINE((-1)),
        AUTO((0)),
        OFF((1)),
        ON((2))
    }

    companion object {
        const val TAG = "NightVisionInstruction_"

        private fun onCurrentModeResponse(consumer: Consumer<Resp<NightVisionMode>>, resp: Resp<*>) {
            TGLog.i(TAG, "[currentMode] resp = $resp")
            if (resp.success) {
                val data = resp.data as ByteArray?
                val size: Int = if (data != null && data.size >= 8) Packet.byteArrayToInt_Little(data, 4) else 0
                // The mode is the byte at offset 8. Null or short data gives -1, which ends up as
                // UNDEFINE.
                var code : Int = data?.getOrNull(8)?.toInt() ?: -1
                // The when clamps any code outside 0 to 2 to -1, so code + 1 always stays within 0
                // to 3. For example, byte 2 gives index 3, which is ON, while byte 5 becomes -1
                // and gives UNDEFINE. A byte of 0xFF converts to -1 and also gives UNDEFINE.
                when(code) {
                    NightVisionMode.AUTO.value-> {
                        code = NightVisionMode.AUTO.value
                    }
                    NightVisionMode.OFF.value-> {
                        code = NightVisionMode.OFF.value
                    }
                    NightVisionMode.ON.value-> {
                        code = NightVisionMode.ON.value
                    }
                    else -> {
                        code = NightVisionMode.UNDEFINE.value
                    }
                }
                // Values are ordered from UNDEFINE (-1) upwards, so value + 1 is the index
                consumer.accept(Resp.success(NightVisionMode.values()[code+1]))
            } else {
                // Unlike the other instruction classes, a missing message defaults to "unknown
                // error" here.
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        /**
         * Success depends only on resp.success; the reply payload is not read.
         */
        private fun onUpdateModeResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            TGLog.i(TAG, "[updateMode] resp = $resp")
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }
    }

    fun currentMode(consumer: Consumer<Resp<NightVisionMode>>) {
        TGLog.i(TAG, "[currentMode] ...")
        deviceFacade.instruct
                .create(32790)
                .data(ByteArray(1))
                .send {
                    onCurrentModeResponse(consumer, it)
                }
    }

    /**
     * mode.value goes straight to the request builder, so passing UNDEFINE sends -1.
     */
    fun updateMode(mode: NightVisionMode, consumer: Consumer<Ret>) {
        TGLog.i(TAG, "[updateMode] mode = $mode")
        deviceFacade.instruct
                .create(32792)
                .data(AVIOCTRLDEFs.SMsgAVIoctrlSetDoubleLightReq.parseContent(mode.value))
                .send {
                    onUpdateModeResponse(consumer, it)
                }
    }


}
