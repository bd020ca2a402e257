/*
 * Reads and sets speaker volume on a connected device, sending commands through
 * DeviceFacade.instruct and converting the replies for caller-supplied consumers. The read reply
 * carries a flag at offset 0 and, when the flag is 1, the volume at offset 4; the update only
 * checks whether the device reported success. Both methods check deviceFacade.connected() first,
 * and if it is false they answer with error -1 and log through TGLog instead of sending.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

class SpeakerInstruction(
    private val deviceFacade: DeviceFacade,
) {
    companion object{
        const val TAG = "SpeakerInstruction_"

        /**
         * Traced cases: an 8-byte reply with flag 1 reports the int at offset 4; flag 0, or a
         * 6-byte reply with flag 1, reports success(-1); a 3-byte reply reports error -1 "data
         * size illegal"; a null payload reports "data null".
         */
        private fun handleVolumeResult(consumer: Consumer<Resp<Int>>, resp: Resp<*>) {
            if (resp.success){
                val data = resp.data as ByteArray?
                if (data != null){
                    if(data.size >= 4){
                        val needUpdate = Packet.byteArrayToInt_Little(data, 0) == 1
                        if (needUpdate && data.size >= 8){
                            val volumeValue = Packet.byteArrayToInt_Little(data, 4)
                            consumer.accept(Resp.success(volumeValue))
                        }else{
                            // Any other flag, or a reply too short to hold the volume, still
                            // reports success, with -1, so callers must treat -1 as "no value"
                            // rather than as an error.
                            consumer.accept(Resp.success(-1))
                        }
                    }else{
                        consumer.accept(Resp.error(code = -1,
                            message = "data size illegal"))
                    }
                }else{
                    consumer.accept(Resp.error(code = -1,
                        message = "data null"))
                }
            }else{
                consumer.accept(Resp.error(code = resp.code ?: -1,
                    message = resp.message ?: ""))
            }
        }

        /**
         * No payload check is made here: a successful reply is enough for Ret.success(), and a
         * failure passes on the device's code and message or -1 and an empty string.
         */
        private fun handleUpdateResult(consumer: Consumer<Ret>, resp: Resp<*>) {
            if(resp.success){
                consumer.accept(Ret.success())
            }else{
                consumer.accept(Ret.error(code = resp.code ?: -1,
                    message = resp.message ?: ""))
            }
        }
    }

    fun currentVolume(consumer: Consumer<Resp<Int>>) {
        if (deviceFacade.connected()) {
            // The read request's payload is a single zero byte.
            val command = 1080
            deviceFacade.instruct
                .create(command)
                .data(ByteArray(1))
                .send { resp ->
                    handleVolumeResult(consumer, resp = resp)
                }
        } else {
            consumer.accept(
                Resp.error(
                    code = -1,
                    message = "device not connected",
                )
            )
            TGLog.i(TAG, "[current] device not connected")
        }
    }/* end fun */

    fun updateVolume(volume: Int,consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {
             // The new volume is encoded by Tcis_GetVolumeResp.parseContent and is not
             // range-checked here.
             val command = 1078
            deviceFacade.instruct
                .create(command)
                .data(AVIOCTRLDEFs.Tcis_GetVolumeResp.parseContent(volume))
                .send { resp ->
                    handleUpdateResult(consumer, resp = resp)
                }
        } else {
            consumer.accept(Ret.error(
                code = -1,
                message = "device not connected",
            ))
            TGLog.i(TAG, "[current] device not connected")
        }
    }/* end fun */

}
