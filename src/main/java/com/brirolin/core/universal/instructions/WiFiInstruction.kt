/*
 * Queries and changes a device's Wi-Fi through three instructions: 836 reads the current network,
 * 832 lists nearby networks and 32774 sends new credentials. Each public call first checks the
 * connection. When disconnected, it reports error -1 to the consumer and logs the fact without
 * sending. Replies go to companion helpers that parse the raw bytes into CurrentWiFi or a list of
 * NearbyWiFi, or, for the credential change, map success to Ret. Failures pass on the device's
 * code and message, defaulting to -1 and an empty string. The credential payload is built by
 * AVIOCTRLDEFs.EcpQrcodeContent.parseContent, and that request is marked with ignoreResponse
 * before it is sent.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.CustomInputStream
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.TGLog

class WiFiInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * Result of instruction 836. The fields are nullable, but the parser always fills both with
     * non-null values.
     */
    data class CurrentWiFi(
        var ssid: String? = "",
        var signal: Int? = 0
    )

    /**
     * One scan entry. The -1 defaults are replaced, because the parser sets all five fields from
     * each 36-byte record.
     */
    data class NearbyWiFi(
        var ssid: String? = "",
        var mode: Byte? = -1,
        var encrypt: Byte? = -1,
        var signal: Byte? = -1,
        var status: Byte? = -1
    )

    companion object {

        private const val TAG = "WiFiInstruction_"

        private fun handleCurrentResponse(consumer: Consumer<Resp<CurrentWiFi>>, resp: Resp<*>) {
            if (resp.success) {
                val data = resp.data as ByteArray?

                if (data != null) {
                    var ssid = ""
                    // Replies shorter than 32 bytes leave the SSID empty. Otherwise the scan stops
                    // at the first zero byte, or at the end of the 32-byte field if there is none.
                    if (data.size >= 32) {
                        // SSID is null-terminated
                        var end = 0
                        while (end < 32 && data[end] != 0.toByte()) {
                            end++
                        }
                        val ss = ByteArray(end)
                        System.arraycopy(data, 0, ss, 0, ss.size)
                        // Decoded with the platform default charset; e.g. bytes 'A', 'B', 0 give
                        // "AB".
                        ssid = String(ss)
                    }
                    var signal: Byte = 0
                    // The signal comes from the second-to-last byte of the reply, not from a fixed
                    // offset. A 36-byte reply reads index 34, and a reply shorter than 34 bytes
                    // leaves it at 0.
                    if (data.size >= 34) {
                        signal = data[data.size - 2]
                    }
                    val fi = CurrentWiFi(ssid, signal.toInt())
                    TGLog.i(TAG, "[current] $fi")
                    consumer.accept(Resp.success(fi))
                } else {
                    consumer.accept(Resp.error(-1, "data null"))
                }
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
            }
        }

        private fun handleNearbyResponse(consumer: Consumer<Resp<List<NearbyWiFi>>>, resp: Resp<*>) {
            if (resp.success) {
                val data = resp.data as ByteArray?
                if ((data?.size ?: 0) > 0) {
                    val fis: MutableList<NearbyWiFi> = ArrayList()
                    val bytes = resp.data as ByteArray
                    val inputStream = CustomInputStream.InputStream(bytes)
                    // The leading word is byte-reversed after reading to give the entry count. A
                    // reply shorter than 4 bytes yields 0 without reading.
                    val size = if (bytes.size >= 4) Integer.reverseBytes(inputStream.int) else 0
                    // each entry holds a 32-byte SSID followed by 4 single-byte fields
                    val count = minOf(size, (bytes.size - 4) / 36)
                    // The count is capped by the bytes actually present. E.g. a header of 5 with
                    // 76 bytes gives min(5, 72/36) = 2, and a negative header gives no entries.
                    if (count > 0) {
                        for (i in 0 until count) {
                            val fi = NearbyWiFi()
                            // Reads the 32-byte SSID, then mode, encrypt, signal and status, one
                            // byte each, which matches the 36-byte stride used for count.
                            fi.ssid = inputStream.getString(32)
                            fi.mode = inputStream.byte
                            fi.encrypt = inputStream.byte
                            fi.signal = inputStream.byte
                            fi.status = inputStream.byte
                            fis.add(fi)
                        }
                    }
                    consumer.accept(Resp.success(fis))
                } else {
                    consumer.accept(Resp.error(-1, "device response with empty data"))
                }
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
            }
        }

        /**
         * Only the success flag matters; any data in the reply is dropped.
         */
        private fun handleUpdateResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
            }
        }
    }

    fun current(consumer: Consumer<Resp<CurrentWiFi>>) {
        if (deviceFacade.connected()) {
            // Unlike nearby, this request carries no payload.
            deviceFacade.instruct
                .create(836)
                .send {
                    handleCurrentResponse(consumer, it)
                }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
        }
    }

    fun nearby(consumer: Consumer<Resp<List<NearbyWiFi>>>) {
        if (deviceFacade.connected()) {
            // The scan request carries a 4-byte zero-filled payload.
            deviceFacade.instruct
                .create(832)
                .data(ByteArray(4))
                .send {
                    handleNearbyResponse(consumer, it)
                }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
        }
    }

    fun update(ssid: String, password: String, consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {
            // The SSID and password are trimmed before encoding, so surrounding spaces are never
            // sent. The payload is whatever parseContent builds from them with the arguments 1 and
            // "change".
            deviceFacade.instruct
                .create(32774)
                .data(
                    AVIOCTRLDEFs.EcpQrcodeContent.parseContent(
                        ssid.trim(),
                        password.trim(),
                        1,
                        "change"
                    )
                )
                .ignoreResponse()
                .send {
                    handleUpdateResponse(consumer, it)
                }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
        }
    }
}
