/*
 * Sends zoom and continuous-zoom commands to the device behind DeviceFacade and turns each reply
 * into a Resp or Ret for the caller's Consumer. current asks for the zoom position with command
 * 1034, and onCurrentResponse decodes the reply into a float. update clamps a target to 0..1 and
 * sends it with command 1032. The three continuous methods differ only in the code they pass to
 * sendPtzCommand, which sends command 4097. Every reply is delivered through the send callback, so
 * results can arrive after the method returns.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer

import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

class ZoomInstruction(private val deviceFacade: DeviceFacade) {
    companion object {
        const val TAG = "ZoomInstruction_"

        @JvmStatic
        private fun onCurrentResponse(
            c: Consumer<Resp<Float>>,
            resp: Resp<*>
        ) {

            TGLog.i(TAG, "[current][response] resp = $resp")

            // On failure the device code and message are passed through, with -1 and "unknown
            // error" used when they are null.
            if (resp.success) {
                // A null payload or one under 12 bytes yields -1f, a value the range check below
                // never produces.
                var f = if (resp.data == null || (resp.data as ByteArray).size < 12) {
                    TGLog.i(TAG, "[current][response] size not legal, callback as 0f")
                    -1f
                } else {
                    // The zoom position is sent as the raw bits of a little-endian float at offset 8
                    val zoomPos = java.lang.Float.intBitsToFloat(
                            Packet.byteArrayToInt_Little(resp.data as ByteArray, 8))

                    val fValue = zoomPos.toFloat()
                    TGLog.i(TAG, "[current][response] zoomPos = $fValue")
                    // Out-of-range readings collapse to 0 rather than the nearest bound, so a
                    // decoded 1.2 is reported as 0.0, not 1.0.
                    if (fValue < 0.0f || fValue > 1.0f) 0.0f else fValue
                }
                c.accept(Resp.success(f))
            } else {
                c.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        @JvmStatic
        private fun onZoomResponse(
            c: Consumer<Ret>,
            resp: Resp<*>
        ) {

            TGLog.i(TAG, "[zoom] resp = $resp")

            // Success carries no payload; only the failure branch keeps the device's code and
            // message.
            if (resp.success) {
                c.accept(Ret.success())
            } else {
                val code = resp.code ?: -1
                val msg = resp.message ?: "unknown error"
                c.accept(Ret.error(code, msg))
            }
        }

        @JvmStatic
        private fun onPtzResponse(
            c: Consumer<Ret>,
            resp: Resp<*>
        ) {
            if (resp.success) {
                c.accept(Ret.success())
            } else {
                c.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }
    }

    fun current(channel: Int = 0, consumer: Consumer<Resp<Float>>) {
        if (deviceFacade.connected()) {
            val data = ByteArray(4)
            val channelBytes: ByteArray = Packet.intToByteArray_Little(channel)
            System.arraycopy(channelBytes, 0, data, 0, 4)

            // The request payload is just the channel as four little-endian bytes, and the reply
            // goes to onCurrentResponse.
            deviceFacade.instruct
                .create(1034)
                .data(Packet.intToByteArray_Little(channel))
                .send {
                    onCurrentResponse(consumer, it)
                }
            TGLog.i(TAG, "[current] sent")
        } else {
            // When the device is disconnected, nothing is sent and the consumer gets error -1
            // right away, on the calling thread.
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
        }
    }

    /**
     * @param value Zoom value: 0.0 ~ 1.0f
     */
    fun update(value: Float, channel: Int = 0, consumer: Consumer<Ret>) {
        TGLog.i(TAG, "[zoom] value = $value")

        // Clamping keeps the value within the documented range: 1.5 becomes 1f and -0.2 becomes
        // 0f.
        val fixedValue = if (value < 0f) {
            0f
        } else if (value > 1f) {
            1f
        } else value

        TGLog.i(TAG, "[zoom] fixedValue = $fixedValue")
        if (deviceFacade.connected()) {
            // The first two position arguments are fixed at -1f and the clamped zoom goes third,
            // followed by the channel and 0.
            deviceFacade.instruct
                .create(1032)
                .ignoreResponse()
                .data(
                    AVIOCTRLDEFs.Tcis_SetPtzPosReq.parseContent(
                        -1.0f, -1.0f, fixedValue,
                        channel,
                        0
                    )
                )
                .send {
                    onZoomResponse(consumer, it)
                }
            TGLog.i(TAG, "[zoom] sent")
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[zoom] device not connected")
        }
    }

    fun sendPtzCommand(command: Int, channel: Int = 0, consumer: Consumer<Ret>) {
        // Both command and channel are cut to one byte, so channel 256 is sent as 0; the four
        // middle fields are always zero.
        val bytes = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
            command.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            0.toByte(),
            channel.toByte()
        )

        deviceFacade.instruct
            .create(4097)
            .ignoreResponse()
            .data(bytes)
            .send {
                onPtzResponse(consumer, it)
            }
    }

    fun zoomInContinuous(channel: Int = 0, consumer: Consumer<Ret>) {
        // Code 23 is sent through the shared PTZ path.
        sendPtzCommand(23, channel, consumer)
    }

    fun zoomOutContinuous(channel: Int = 0, consumer: Consumer<Ret>) {
        // Same path as zoomInContinuous, with code 24.
        sendPtzCommand(24, channel, consumer)
    }

    fun zoomStop(channel: Int = 0, consumer: Consumer<Ret>) {
        // Sends code 0 through the same path as the two continuous methods.
        sendPtzCommand(0, channel, consumer)
    }
}
