/*
 * Gets and sets a camera's picture mode (normal, flip, mirror or both) for a camera index that
 * defaults to 0. currentMode and updateMode each build a request with AVIOCTRLDEFs helpers and
 * send it through device.instruct. Each routes the raw reply to a companion parser that logs it
 * and converts it into a Resp or Ret for the consumer. Neither method checks device.connected()
 * before sending.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.TGLog

class PictureInstruction(deviceFacade: DeviceFacade) {
    @JvmField
    val device: DeviceFacade = deviceFacade

    companion object {
        const val TAG = "PictureInstruction_"

        /**
         * Reads the mode from byte 4. Because Byte.toInt sign-extends, a device byte of 0xFF
         * yields -1 and is treated as an error. A reply shorter than five bytes, or one with null
         * data, is also treated as an error.
         */
        private fun parseCurrentModeResponse(consumer: Consumer<Resp<PictureMode>>, resp: Resp<ByteArray>) {
            TGLog.i(TAG, "[currentMode] resp = $resp")
            if (resp.success) {
                val data = resp.data
                // Mode byte sits at offset 4; -1 means the device reported an error
                val b = data?.getOrNull(4)?.toInt() ?: -1
                if (b != -1) {
                    // Values with no matching mode resolve to NORMAL, including 0, 4 and any
                    // negative value other than -1.
                    val mode = when (b) {
                        PictureMode.FLIP.value -> PictureMode.FLIP
                        PictureMode.MIRROR.value -> PictureMode.MIRROR
                        PictureMode.FLIP_MIRROR.value -> PictureMode.FLIP_MIRROR
                        else -> PictureMode.NORMAL
                    }
                    consumer.accept(Resp.success(mode))
                } else {
                    consumer.accept(Resp.error(-2, "device told error"))
                }
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        /**
         * Byte 4 is a status code where 0 means success. Missing data or a short reply defaults to
         * 1, so it is reported as an error with code -2.
         */
        private fun parseUpdateModeResponse(consumer: Consumer<Ret>, resp: Resp<ByteArray>) {
            TGLog.i(TAG, "[updateMode] resp = $resp")
            if (resp.success) {
                val data = resp.data
                val b = data?.getOrNull(4)?.toInt() ?: 1
                if (b == 0) {
                    consumer.accept(Ret.success())
                } else {
                    consumer.accept(Ret.error(-2, "device told error"))
                }
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }
    }

    /**
     * value is the integer sent in the set request and matched against byte 4 of the get reply.
     */
    enum class PictureMode(val value: Int) {
        NORMAL(0),
        FLIP(1),
        MIRROR(2),
        FLIP_MIRROR(3)
    }

    fun currentMode(cameraIndex: Int = 0, consumer: Consumer<Resp<PictureMode>>) {
        TGLog.i(TAG, "[currentMode] cameraIndex = $cameraIndex")
        device.instruct
            .create(882)
            .data(AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(cameraIndex))
            .send { resp -> parseCurrentModeResponse(consumer, resp) }
    }

    /**
     * Sends command 880 with the camera index, the mode's value and a trailing 0, encoded by
     * SMsgAVIoctrlSetVideoModeReq.parseContent.
     */
    fun updateMode(mode: PictureMode, cameraIndex: Int = 0, consumer: Consumer<Ret>) {
        TGLog.i(TAG, "[updateMode] mode = $mode, cameraIndex = $cameraIndex")
        device.instruct
            .create(880)
            .data(AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(cameraIndex, mode.value, 0))
            .send { resp -> parseUpdateModeResponse(consumer, resp) }
    }
}
