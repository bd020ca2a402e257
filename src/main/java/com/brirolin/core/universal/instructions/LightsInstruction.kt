/*
 * Reads and sets a light mode through commands 32786 and 32788 and logs each request and reply
 * with TGLog. Requests go straight to deviceFacade.instruct without a connection check. The
 * companion dispatchers decode replies into a LightMode or a Ret, and a failure with no message
 * reports "unknown error".
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

class LightsInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * value is the number on the wire: updateMode sends it and dispatchCurrentMode maps it back,
     * and UNDEFINE (-1) covers any byte the decoder does not recognise.
     */
    enum class LightMode(val value: Int) {
        UNDEFINE(-1),
        CLOSE(0),
        ON(1),
        AUTO(2);
    }

    data class Mode(
        val supportModeSize: Int,
        val currentMode: LightMode = LightMode.UNDEFINE
    )

    fun currentMode(consumer: Consumer<Resp<LightMode>>) {
        TGLog.i("$logTag", "[currentMode] ...")
        deviceFacade.instruct
            .create(32786)
            .data(ByteArray(1))
            .send {
                dispatchCurrentMode(consumer, it)
            }
    }

    fun updateMode(mode: LightMode, consumer: Consumer<Ret>) {
        TGLog.i("$logTag", "[updateMode] mode = ${mode}")
        // Passing UNDEFINE sends -1 to the payload builder as it is.
        val lightStatus = mode.value
        deviceFacade.instruct
            .create(32788)
            .data(AVIOCTRLDEFs.SMsgAVIoctrlSetDoubleLightReq.parseContent(lightStatus))
            .send {
                dispatchUpdateMode(consumer, it)
            }
    }

    companion object {

        private const val logTag = "PictureInstruction_"

        fun dispatchCurrentMode(
            consumer: Consumer<in Resp<LightMode>>,
            resp: Resp<*>
        ) {
            TGLog.i(logTag, "[currentMode] resp = $resp")
            if (resp.success) {
                val data = resp.data as ByteArray?
                if (data == null || data.size < 9) {
                    consumer.accept(Resp.error(-1, "device response with illegal size"))
                    return
                }
                val state = Packet.byteArrayToInt_Little(data, 4)
                // The current mode is the single byte at offset 8
                val item = data?.get(8)?.toInt() ?: -1
                // toInt sign-extends the byte, so 2 gives AUTO while 5 or any negative byte falls
                // through to UNDEFINE.
                val mode = when (item) {
                    LightMode.ON.value -> LightMode.ON
                    LightMode.AUTO.value -> LightMode.AUTO
                    LightMode.CLOSE.value -> LightMode.CLOSE
                    else -> LightMode.UNDEFINE
                }
                consumer.accept(Resp.success(mode))
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        fun dispatchUpdateMode(
            consumer: Consumer<in Ret>,
            resp: Resp<*>
        ) {
            TGLog.i(logTag, "[updateMode] resp = $resp")
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }
    }
}
