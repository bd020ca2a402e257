/*
 * Queries a connected device for its network type and signal level, sending one command with a
 * single zero byte as payload and decoding the reply into a Signal. When deviceFacade.connected()
 * is false, the consumer gets error -1 at once and nothing is sent.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.Packet

class SignalLevelInstruction(
    private val deviceFacade: DeviceFacade,
) {
    companion object{
        /**
         * A successful reply needs at least Signal.SIZE (8) bytes: the int at offset 0 becomes
         * networkType and the int at offset 4 becomes signalLevel; a 7-byte reply yields error -1
         * "device response with illegal size", and a null payload yields "data null".
         */
        private fun handleCurrentResult(consumer: Consumer<Resp<Signal>>, resp: Resp<*>) {
            if(resp.success){
                val data = resp.data as ByteArray?
                if (data != null){
                    if(data.size >= Signal.SIZE){
                        val signal = Signal(
                            networkType = Packet.byteArrayToInt_Little(data, Signal.IDX_NETWORK_TYPE),
                            signalLevel = Packet.byteArrayToInt_Little(data, Signal.IDX_SIGNAL_LEVEL),
                        )
                        consumer.accept(Resp.success(signal))
                    }else{
                        consumer.accept(Resp.error(code = -1,
                            message = "device response with illegal size"))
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
    }

    /**
     * Both fields default to -1 when built without arguments; the companion constants give the
     * reply layout that the handler reads.
     */
    data class Signal(
        val networkType: Int = -1,
        val signalLevel: Int = -1,
    ){
        companion object{
            const val SIZE = 8
            const val IDX_NETWORK_TYPE = 0
            const val IDX_SIGNAL_LEVEL = 4
        }
    }

    fun current(consumer: Consumer<Resp<Signal>>) {
        if (deviceFacade.connected()){
            val cmd = 1064
            val dataSize = 1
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
}
