/*
 * Reads and sets a screen display mode on a connected device by sending numbered commands through
 * DeviceFacade.instruct and turning each raw byte reply into a Resp or Ret for a caller-supplied
 * Consumer. Both public methods first check deviceFacade.connected(); when it is false they answer
 * the consumer at once with code -1 and send nothing. The private companion handlers decode the
 * replies and pass on the device's error code and message when a reply is not successful.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet

class ScreenDisplayInstruction(
    private val deviceFacade: DeviceFacade,
) {
    companion object{
        const val TAG = "ScreenDisplayInstruction_"

        /**
         * Accepts a successful reply only if it carries at least 4 bytes, and reports the int read
         * from offset 0; a 3-byte reply gives error -1 "device response with illegal size", and a
         * null payload gives error -1 "data null".
         */
        private fun handleCurrentResult(consumer: Consumer<Resp<Int>>, resp: Resp<*>) {
            if(resp.success){
                val data = resp.data as ByteArray?
                if (data != null){
                    if(data.size >= 4){
                        consumer.accept(Resp.success(Packet.byteArrayToInt_Little(data, 0)))
                    }else{
                        consumer.accept(Resp.error(code = -1,
                            message = "device response with illegal size"))
                    }
                }else{
                    consumer.accept(Resp.error(code = -1,
                        message = "data null"))
                }
            }else{
                // A failed reply keeps the device's code and message, falling back to -1 and an
                // empty string when they are null.
                consumer.accept(Resp.error(code = resp.code ?: -1,
                                            message = resp.message ?: ""))
            }
        }

        /**
         * Only checks that a successful reply has a payload; its contents are not read, so any
         * non-null byte array counts as success.
         */
        private fun handleUpdateResult(consumer: Consumer<Ret>, resp: Resp<*>) {
            if(resp.success){
                val data = resp.data as ByteArray?
                if (data != null){
                    consumer.accept(Ret.success())
                }else{
                    consumer.accept(Ret.error(code = -1,
                        message = "data null"))
                }
            }else{
                consumer.accept(Ret.error(code = resp.code ?: -1,
                    message = resp.message ?: ""))
            }
        }
    }

    fun current(consumer: Consumer<Resp<Int>>) {
        if (deviceFacade.connected()){
            val cmd = 900
            val dataSize = 1
            // The read request sends a single zero byte as its payload.
            val data = ByteArray(dataSize)
            deviceFacade.instruct
                .create(cmd)
                .data(data)
                .send {
                    handleCurrentResult(consumer, resp = it)
                }
        }else{
            consumer.accept(Resp.error(code = -1,
                    message = "device not connected",
                ))
        }
    }/* end fun */

    fun update(mode: Int, consumer: Consumer<Ret>) {
        if (deviceFacade.connected()){
            val cmd = 898
            // The mode goes to Tcis_ScreenDisplay.parseContent as given; it is not range-checked
            // here.
            val data = AVIOCTRLDEFs.Tcis_ScreenDisplay.parseContent(mode)
            deviceFacade.instruct
                .create(cmd)
                .data(data)
                .send {
                    handleUpdateResult(consumer, resp = it)
                }
        }else{
            consumer.accept(Ret.error(code = -1,
                message = "device not connected",
            ))
        }
    }

}
