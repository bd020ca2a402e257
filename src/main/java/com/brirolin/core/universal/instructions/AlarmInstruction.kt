/*
 * Sends alarm and buzzer commands to a device through DeviceFacade and turns each reply into a
 * Resp or Ret for the caller's Consumer. Each public method first checks that the device is
 * connected; if it is not, the consumer gets error -1 at once. When connected, the method builds
 * an instruction with a command code and a payload, sends it, and passes the reply to a companion
 * handler. Those handlers map a failed reply to its code and message, defaulting to -1 and an
 * empty string, and decode the little-endian byte layouts of the buzzer status and audio format
 * replies.
 */
package com.brirolin.core.universal.instructions

import android.text.TextUtils
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.AlarmUtil
import com.tg.appcommon.android.Packet

class AlarmInstruction(private val device: DeviceFacade) {

    /**
     * Holds the audio capabilities decoded from a device reply; parseSupportedAudioFormat sets all
     * six fields before handing the object to the consumer, and the two string fields hold
     * comma-separated names.
     */
    data class SupportedAudioFormat(
            var samplePerSecs: Int? = 0,// 采样率
            var bitsPerSample: Int? = 0,// 采样位数
            var channelsSize: Int? = 0,// 声道数目
            var expectedFileFormats: String? = "", // 支持的格式
            var supportedAudioCodecs: String? = "", // 支持的编码
            var currentAlarmToneId: Int? = 0 // 当前报警铃声的id
    )


    companion object {

        /**
         * Reads the buzzer status as a little-endian int from bytes 4 to 7 of the reply and
         * ignores the first four bytes; only the value 1 maps to true, so a reply holding 0 or 2
         * there yields false.
         */
        private fun parseBuzzerStatus(consumer: Consumer<Resp<Boolean>>, data: Resp<*>) {
            if (data.success) {
                val content = data.data as ByteArray?
                if (content != null) {
                    // Eight bytes are needed because the int read at offset 4 ends at byte 7; a
                    // shorter reply becomes error -1.
                    if (content.size >= 8) {
                        val buzzerStatus = Packet.byteArrayToInt_Little(content, 4)
                        consumer.accept(Resp.success(buzzerStatus == 1))
                    } else {
                        consumer.accept(Resp.error<Boolean>(-1, "device response with illegal size"))
                    }
                } else {
                    consumer.accept(Resp.error<Boolean>(-1, "data null"))
                }
            } else {
                consumer.accept(Resp.error<Boolean>(data.code ?: -1, data.message ?: ""))
            }
        }

        /**
         * Only the reply's success flag matters here; any payload is ignored.
         */
        private fun handlePlayBuzzerResult(consumer: Consumer<Ret>, data: Resp<*>) {
            if (data.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(data.code ?: -1, data.message ?: ""))
            }
        }

        /**
         * 解析设备支持的音频格式信息
         */
        private fun parseSupportedAudioFormat(consumer: Consumer<Resp<SupportedAudioFormat>>, data: Resp<*>) {
            if (data.success) {
                val content: ByteArray? = data.data as ByteArray?
                if (content != null) {
                    // The fixed layout is a 2-byte sample rate, 1 byte of bits, 1 byte of
                    // channels, a 4-byte format count and 8 format bytes (offsets 4 to 15), a
                    // 4-byte codec count and 8 codec bytes (16 to 27), then a 4-byte tone id at
                    // 28, which ends exactly at byte 32.
                    if (content.size >= 32) {
                        var offset = 0
                        val supportedAudioFormat = SupportedAudioFormat()
                        val audioSampleHz = Packet.byteArrayToShort_Little(content, offset) // 采样率
                        offset += 2
                        // Masking with 0xFF reads the byte as unsigned, so 0xFF gives 255 rather
                        // than -1.
                        val bitsPerSample = content[offset++].toInt() and 0xFF // 采样位数
                        val channelsSize = content[offset++].toInt() and 0xFF // 声道数目
                        val audioFormatSize = Packet.byteArrayToInt_Little(content, offset) // 音频格式 支持种类数目
                        offset += 4
                        // 查看音频支持的种类
                        val llAudioFormat = ByteArray(8)
                        System.arraycopy(content, offset, llAudioFormat, 0, 8)
                        offset += 8
                        var format: String? = ""
                        val audioFormat = StringBuilder()
                        // The reported count is capped at the 8 slots in the reply: a count of 3
                        // reads the first three bytes, a count of 20 reads all 8, and a count of
                        // zero or below adds nothing.
                        val audioFormatCount = minOf(audioFormatSize, llAudioFormat.size)
                        var i = 0
                        while (i < audioFormatCount) {
                            format = AlarmUtil.getFileFormat(llAudioFormat[i])
                            // Format bytes that AlarmUtil.getFileFormat maps to no name are
                            // skipped, and a comma is added only when a name has already been
                            // written.
                            if (!TextUtils.isEmpty(format)) {
                                if (audioFormat.isNotEmpty()) {
                                    audioFormat.append(",")
                                }
                                audioFormat.append(format)
                            }
                            i++
                        }
                        val audioCodecsSize = Packet.byteArrayToInt_Little(content, offset) // 音频编码格式 支持种类数目
                        offset += 4
                        // 查看音频支持的编码
                        val llAudioCodecs = ByteArray(8)
                        System.arraycopy(content, offset, llAudioCodecs, 0, 8)
                        offset += 8
                        var codec: String? = ""
                        val audioCodecs = StringBuilder()
                        val audioCodecsCount = minOf(audioCodecsSize, llAudioCodecs.size)
                        i = 0
                        while (i < audioCodecsCount) {
                            codec = AlarmUtil.getAudioCodecs(llAudioCodecs[i])
                            // Unlike formats, a codec byte without a name is kept as its unsigned
                            // decimal value; for example, 0x9A becomes "154".
                            if (TextUtils.isEmpty(codec)) {
                                codec = "" + (llAudioCodecs[i].toInt() and 0xFF)
                            }
                            if (!TextUtils.isEmpty(codec)) {
                                // Every codec string is non-empty after the fallback, so checking
                                // i > 0 puts a comma before each entry after the first.
                                if (i > 0) {
                                    audioCodecs.append(",")
                                }
                                audioCodecs.append(codec)
                            }
                            i++
                        }
                        // The tone id sits at offset 28, right after the two 8-byte lists.
                        val currentAudioToneId = Packet.byteArrayToInt_Little(content, offset) // 当前报警铃声的id

                        supportedAudioFormat.supportedAudioCodecs = audioCodecs.toString()
                        supportedAudioFormat.expectedFileFormats = audioFormat.toString()
                        supportedAudioFormat.samplePerSecs = audioSampleHz.toInt()
                        supportedAudioFormat.channelsSize = channelsSize
                        supportedAudioFormat.bitsPerSample = bitsPerSample
                        supportedAudioFormat.currentAlarmToneId = currentAudioToneId
                        consumer.accept(Resp.success(supportedAudioFormat))
                    } else {
                        consumer.accept(Resp.error<SupportedAudioFormat>(-1, "wrong data size from device"))
                    }
                } else {
                    consumer.accept(Resp.error<SupportedAudioFormat>(-1, "data null"))
                }
            } else {
                consumer.accept(Resp.error<SupportedAudioFormat>(data.code
                        ?: -1, data.message ?: ""))
            }
        }

        private fun handleAlarmToneResult(consumer: Consumer<Ret>, data: Resp<*>) {
            if (data.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(data.code ?: -1, data.message ?: ""))
            }
        }

        /**
         * Unlike the other result handlers, this one reports a successful reply with no byte
         * payload as error -1; the payload's content itself is not inspected.
         */
        private fun handleBuzzerUpdateResult(consumer: Consumer<Ret>, data: Resp<*>) {
            if (data.success) {
                val response = data.data as ByteArray?
                if (response != null) {
                    consumer.accept(Ret.success())
                } else {
                    consumer.accept(Ret.error(-1, "data null"))
                }
            } else {
                consumer.accept(Ret.error(data.code ?: -1, data.message ?: ""))
            }
        }
    }

    /**
     * Queries the buzzer status with a one-byte zero payload and lets parseBuzzerStatus turn the
     * reply into true or false.
     */
    fun currentBuzzerStatus(consumer: Consumer<Resp<Boolean>>) {
        if (device.connected()) {
            device.instruct.create(32822).data(byteArrayOf(0x00)).send {
                parseBuzzerStatus(consumer, it)
            }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    /**
     * Triggers the buzzer with a one-byte zero payload; the request is marked ignoreResponse, and
     * any result passed to the callback is reduced to success or failure.
     */
    fun playBuzzer(consumer: Consumer<Ret>) {
        if (device.connected()) {
            device.instruct.create(1056).ignoreResponse().data(byteArrayOf(0x00)).send {
                handlePlayBuzzerResult(consumer, it)
            }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }

    /**
     * Requests the audio capabilities; the decoded values come back through
     * parseSupportedAudioFormat, or an error if the reply is shorter than 32 bytes.
     */
    fun supportedAudioFormat(consumer: Consumer<Resp<SupportedAudioFormat>>) {
        if (device.connected()) {
            device.instruct.create(1052).data(byteArrayOf(0x00)).send {
                parseSupportedAudioFormat(consumer, it)
            }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    /**
     * The tone id, the audio parameters and the optional customBuffer are serialized by
     * Tcis_SetAlarmTone_Req.parseContent; only the reply's success flag is read, not its body.
     */
    fun updateAlarmTone(toneId: Int, sampleHz: Short, channelSize: Int, sampleBits: Int, customBuffer: ByteArray?, consumer: Consumer<Ret>) {
        if (device.connected()) {
            device.instruct.create(1054).data(AVIOCTRLDEFs.Tcis_SetAlarmTone_Req.parseContent(toneId, sampleHz, channelSize, sampleBits, customBuffer)).send {
                handleAlarmToneResult(consumer, it)
            }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }

    /**
     * The enable flag goes to the device as the integer 1 or 0 through
     * Tcis_SetBuzzerReq.parseContent.
     */
    fun updateBuzzerStatus(enable: Boolean, consumer: Consumer<Ret>) {
        if (device.connected()) {
            device.instruct.create(32824).data(AVIOCTRLDEFs.Tcis_SetBuzzerReq.parseContent(if (enable) 1 else 0)).send {
                handleBuzzerUpdateResult(consumer, it)
            }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }
}
