/*
 * Formats a device's storage card and reads its state, sending commands through
 * DeviceFacade.instruct and turning the byte replies into a Ret or a Resp<SdCardState>. Formatting
 * passes an explicit timeout, one minute by default, and treats byte 4 of the reply as the
 * device's result code. The state reply holds a total at offset 4 and a free amount at offset 8,
 * and the total alone decides the State; only NORMAL carries real numbers. Disconnected devices
 * are answered at once with error -1, and the attempt is logged.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog
import java.util.concurrent.TimeUnit

class StorageInstruction(
    private val deviceFacade: DeviceFacade,
) {

    enum class State{
        NOT_EXIST,//不存在
        ABNORMAL,//SD卡状态异常
        READ_ONLY,//SD卡只读
        FORMATING,//格式化中
        INITIALIZING,//初始化中
        NORMAL,//SD卡工作正常
    }

    /**
     * free and total stay at -1000 for every state except NORMAL, which is the only case where the
     * handler fills them in.
     */
    data class SdCardState(val state:State, val free: Int = -1000, val total: Int = -1000){

    }

    /**
     * timeout is in milliseconds; the default is 60,000 ms and is applied to this command through
     * .timeout.
     */
    fun format(timeout:Long = TimeUnit.MINUTES.toMillis(1), consumer: Consumer<Ret>){
        if (deviceFacade.connected()){
            val command = 896
            val data = AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0)
            deviceFacade.instruct
                .create(command)
                .data(data)
                .timeout(timeout)
                .send {resp ->
                    handleFormatResult(consumer, resp)
                }
            TGLog.i(TAG, "[format] sent")
        }else{
            consumer.accept(Ret.error(code = -1,
                message = "device not connected"))
            TGLog.i(TAG, "[format] device not connected")
        }
    }

    fun state(consumer: Consumer<Resp<SdCardState>>){
        if (deviceFacade.connected()){
            val command = 32816
            val data = AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent()
            deviceFacade.instruct
                .create(command)
                .data(data)
                .send {resp ->
                    handleStateResult(consumer,resp)
                }
            TGLog.i(TAG, "[reboot] sent")
        }else{
            consumer.accept(Resp.error(code = -1,
                message = "device not connected"))
            TGLog.i(TAG, "[reboot] device not connected")
        }
    }

    companion object{
        const val TAG = "StorageInstruction_"

        /**
         * 处理格式化结果
         */
        private fun handleFormatResult(consumer: Consumer<Ret>, resp: Resp<*>){
            TGLog.i(TAG, "[format] resp = $resp")
            if(resp.success){
                // The nested check requires a non-null payload longer than 4 bytes, so that byte
                // index 4 exists; a 4-byte or null payload falls to the else branch, which passes
                // on the device's code and message or -1 and "unknown error".
                if (resp.data != null && (resp.data as ByteArray?)?.let {
                        it.size > 4
                    } != false){
                    val result = (resp.data as ByteArray?)?.get(4) ?: 1
                    TGLog.i(TAG, "[format] result = $result")

                    // Byte 4 equal to 0 means success; any other value, for example 3, becomes
                    // error -2 "device format error".
                    if (result.toInt() == 0){
                        consumer.accept(Ret.success())
                    }else{
                        consumer.accept(
                            Ret.error(
                                -2,
                                "device format error",
                            ))
                    }
                }else{
                    consumer.accept(
                        Ret.error(
                            code = resp.code ?: -1,
                            message = resp.message ?: "unknown error",
                        ))
                }
            }else{
                consumer.accept(
                    Ret.error(
                        code = resp.code ?: -1,
                        message = resp.message ?: "unknown error",
                    ))
            }
        }

        private fun handleStateResult(consumer: Consumer<Resp<SdCardState>>, resp: Resp<*>) {
            TGLog.i(TAG, "[reboot] resp = $resp")
            if(resp.success
                && resp.data != null){
                // Total is read from bytes 4 to 7 of the payload and free from bytes 8 to 11.
                val total = Packet.byteArrayToInt_Little(resp.data as ByteArray, 4)
                val free = Packet.byteArrayToInt_Little(resp.data as ByteArray, 8)
                // Any total other than the coded values below, such as a total of 1000 with free
                // 400, gives NORMAL with free 400 and total 1000; in the coded states, the free
                // value that was read is dropped.
                consumer.accept(
                    Resp.success(
                        when (total) {
                            -1 -> {
                                SdCardState(State.ABNORMAL)
                            }

                            -2 -> {
                                SdCardState(State.READ_ONLY)
                            }

                            -3 -> {
                                SdCardState(State.FORMATING)
                            }

                            -4 -> {
                                SdCardState(State.INITIALIZING)
                            }

                            // A total of 0 maps to NOT_EXIST, while the negative codes -1 to -4
                            // above map to ABNORMAL, READ_ONLY, FORMATING and INITIALIZING.
                            0 -> {
                                SdCardState(State.NOT_EXIST)
                            }
                            else -> {
                                val freeReal = free
                                val totalReal = total
                                SdCardState(State.NORMAL, freeReal, totalReal)
                            }
                        }
                    )
                )
            }else{
                consumer.accept(
                    Resp.error(
                        code = resp.code ?: -1,
                        message = resp.message ?: "unknown error",
                    ))
            }
        }
    }


}
