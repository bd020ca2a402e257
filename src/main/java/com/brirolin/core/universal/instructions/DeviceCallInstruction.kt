/*
 * Sends call-control replies (answer, hang up or reject) to a connected device. Each public method
 * passes one fixed code to sendCallResponse, which encodes it with
 * AVIOCTRLDEFs.Tcis_AnswerToCall.parseContent and sends it as instruction 0x0450 through the
 * facade's instruction builder. When the device is not connected, the consumer receives an error
 * Ret with code -1 and the case is logged.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.TGLog

class DeviceCallInstruction(
    private val deviceFacade: DeviceFacade
) {

    private fun sendCallResponse(code: Int, consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {
            // Connection is checked once, before the instruction is built. The device's reply is
            // then passed to ignoreResponse and is not evaluated.
            deviceFacade.instruct.create(0x0450)
                .data(AVIOCTRLDEFs.Tcis_AnswerToCall.parseContent(code))
                .send { response ->
                    ignoreResponse(response)
                }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
        }
    }

    fun answered(consumer: Consumer<Ret>) {
        sendCallResponse(ANSWER_CODE, consumer)
    }

    fun hangup(consumer: Consumer<Ret>) {
        sendCallResponse(HANGUP_CODE, consumer)
    }

    fun rejected(consumer: Consumer<Ret>) {
        sendCallResponse(REJECT_CODE, consumer)
    }

    companion object {
        const val TAG = "CallDeviceInstruction_"
        const val ANSWER_CODE = 1
        const val REJECT_CODE = 2
        const val THIRD_CALL_CODE = 3
        const val HANGUP_CODE = 4
        const val FIFTH_CALL_CODE = 5

        // The device's reply to a call response is not evaluated.
        private fun ignoreResponse(response: Resp<*>) {
        }
    }

}
