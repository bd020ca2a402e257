/*
 * Sends commands to a connected device and turns each asynchronous reply into a `Resp` or `Ret`
 * handed to the caller's `Consumer`. Each public method first calls `facade.connected()`. When
 * disconnected, the consumer gets an error at once. Otherwise a request is built with
 * `facade.instruct.create`, sent, and its reply is routed to a private companion handler. Handlers
 * use `RespChecker.check` to decide success, then decode the payload: a little-endian int for the
 * switch state, or fastjson for properties. `queryUserDefineFeature` builds on `queryProperties`
 * and pulls the "UDF" ability out as a Gson object.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.alibaba.fastjson.JSON
import com.welveto.custom.base.DeviceFeatureSettings
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.module.device.feature.DeviceInteraction
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

/**
 * Basic Instructions
 * - queryProperties
 * - setSwitch
 * - querySwitch
 */
class BasicInstruction(private val facade: DeviceFacade) {

    /**
     * `handlePropertiesResp` fills `abilities` from the parsed `feature` map and `attributes` from
     * the parsed `setting` map, passed by position. `originJSON` holds the raw reply decoded as
     * UTF-8.
     */
    data class DeviceProperties(
        val abilities: Map<String, String>? = null,
        @Deprecated(message = "DO NOT USE ! Will be delete in a few days", level = DeprecationLevel.ERROR)
        val attributes: Map<String, String>? = null,
        val originJSON: String? = null
    ) {
    }

    companion object {
        private const val TAG = "BasicInstruction_"

        /**
         * Reads the first four payload bytes as a little-endian int, and only the value 1 maps to
         * true. For example, bytes 01 00 00 00 give 1 and report on, while 00 00 00 00 or any
         * other value reports off. A failed check falls back to code -1 and "unknown error" when
         * the reply lacks them.
         */
        private fun handleDeviceSwitchResp(consumer: Consumer<Resp<Boolean>>, resp: Resp<*>) {
            if (RespChecker.check(consumer, "\$consumer", "[queryDeviceSwitch] resp = ", resp, TAG)) {
                val mode =
                    Packet.byteArrayToInt_Little(resp.data as ByteArray, 0)
                val ret = Resp.success(mode == 1)
                consumer.accept(ret)
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        /**
         * A null parse result and a thrown exception both end as error -1, but with the distinct
         * suffixes "(1)" and "(2)", so callers can tell which step failed.
         */
        private fun handlePropertiesResp(consumer: Consumer<Resp<DeviceProperties>>, resp: Resp<*>) {
            if (RespChecker.check(consumer, "\$consumer", "[queryProperties] resp ", resp, TAG)) {
                try {

                    val data = resp.data!!
                    val parse: DeviceFeatureSettings.DeviceFeatureSettingsResp? =
                        JSON.parseObject(data as ByteArray, DeviceFeatureSettings.DeviceFeatureSettingsResp::class.java)
                    // Decoded apart from the parse so that `originJSON` keeps the exact text the
                    // device sent, not a re-serialisation.
                    val stringData = String((resp.data as ByteArray?) ?: ByteArray(0), Charsets.UTF_8)
                    if (parse != null) {
                        val deviceProperties: DeviceProperties =
                            DeviceProperties(parse.feature, parse.setting, originJSON = stringData)
                        consumer.accept(Resp.success(deviceProperties))
                    } else {
                        consumer.accept(Resp.error(-1, "parse as json failed (1)"))
                    }
                } catch (e: Throwable) {
                    TGLog.i(TAG, "[queryProperties] error parse : ${e.message}")
                    consumer.accept(Resp.error(-1, "parse as json failed (2) : ${e.message}"))
                }
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }

        }

        /**
         * The reboot reply's payload is ignored; only the check result decides between success and
         * error.
         */
        private fun handleRebootResp(consumer: Consumer<Ret>, resp: Resp<*>) {
            if (RespChecker.check(consumer, "\$consumer", "[reboot] resp = ", resp, TAG)) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        private fun handleSetDeviceSwitchResp(consumer: Consumer<Ret>, resp: Resp<*>) {
            if (RespChecker.check(consumer, "\$consumer", "[setDeviceSwitch] resp = ", resp, TAG)) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        /**
         * The `done` flag makes sure the consumer is called exactly once. A missing data or
         * abilities map falls through to "Failed to query features.", a missing "UDF" key gets its
         * own error, and an unparsable value reports the raw string.
         */
        private fun handleUserDefineFeatureResp(consumer: Consumer<Resp<JsonObject>>, resp: Resp<DeviceProperties>) {
            if (resp.success) {
                var done = false

                val data = resp.data

                if (data != null && data.abilities != null) {
                    if (!data.abilities.containsKey("UDF")) {
                        consumer.accept(Resp.error(-1, "no \"UDF\" provided by device."))
                        done = true
                    } else {
                        val udfStr = data.abilities["UDF"]
                        try {
                            // `asJsonObject` throws when the UDF value is valid JSON but not an
                            // object, such as "[1]", so that case also lands in the catch below.
                            val jsonObject = JsonParser().parse(udfStr).asJsonObject
                            if (jsonObject != null) {
                                consumer.accept(Resp.success(jsonObject))
                                done = true
                            }
                        } catch (e: Exception) {
                            consumer.accept(Resp.error(-1, "Failed to parse as json: $udfStr"))
                            done = true
                        }
                    }
                }

                if (!done) {
                    consumer.accept(Resp.error(-1, "Failed to query features."))
                }
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }
    }

    /**
     * Sends command 1046 with a single zero byte as payload. The "sent" log only means the request
     * was dispatched, and the answer arrives later through `handleDeviceSwitchResp`.
     */
    fun queryDeviceSwitch(consumer: Consumer<Resp<Boolean>>) {
        if (facade.connected()) {
            facade.instruct.create(1046)
                .data(ByteArray(1))
                .send { resp ->
                    handleDeviceSwitchResp(consumer, resp)
                }
            TGLog.i(TAG, "[queryDeviceSwitch] sent")
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[queryDeviceSwitch] device not connected")
        }
    }

    /**
     * No payload is attached here, unlike the other commands in this class.
     */
    fun queryProperties(consumer: Consumer<Resp<DeviceProperties>>) {
        if (facade.connected()) {
            facade.instruct.create(DeviceInteraction.IOTYPE_USEREX_IPCAM_GET_FEATURE_REQ)
                .send { resp ->
                    handlePropertiesResp(consumer, resp)
                }
            TGLog.i(TAG, "[queryProperties] sent")
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[queryProperties] device not connected")
        }
    }

    fun reboot(consumer: Consumer<Ret>) {
        if (facade.connected()) {
            facade.instruct.create(32784)
                .data(ByteArray(1))
                .send { resp ->
                    handleRebootResp(consumer, resp)
                }
            TGLog.i(TAG, "[reboot] sent")
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[reboot] device not connected")
        }

    }

    /**
     * Encodes `enable` as 1 or 0 via `Tcis_SetCameraStatus.parseContent`. The reply is only
     * checked for success, so reading back the resulting state needs `queryDeviceSwitch`.
     */
    fun setDeviceSwitch(enable: Boolean, consumer: Consumer<Ret>) {
        if (facade.connected()) {
            facade.instruct.create(1044)
                .data(AVIOCTRLDEFs.Tcis_SetCameraStatus.parseContent(if (enable) 1 else 0))
                .send { resp ->
                    handleSetDeviceSwitchResp(consumer, resp)
                }
            TGLog.i(TAG, "[setDeviceSwitch] sent")
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[setDeviceSwitch] device not connected")
        }
    }


    /**
     * The connection check and feature request happen inside `queryProperties`, and its errors
     * pass through unchanged with their code and message.
     */
    fun queryUserDefineFeature(consumer: Consumer<Resp<JsonObject>>) {
        queryProperties() { resp ->
            handleUserDefineFeatureResp(consumer, resp)
        }
    }



}
