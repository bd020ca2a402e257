/*
 * Keeps a process-wide registry of video capabilities, each identified by name, and drives them
 * together. init initializes every registered capability and then requests a server config.
 * process chains each capability's output bitmap into the next in registration order. The server
 * reply maps names to Base64, XOR-encoded JSON whose status flag is stored and later read by
 * isCapabilityVerified. Only capabilities registered before init are initialized and included in
 * the request.
 */
package com.brirolin.core.ability

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Base64
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.tg.appcommon.android.TGLog
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.JvmStatic

object VideoCapabilityCore {

    private const val TAG = "VideoCapabilityCore_"
    private const val NAME = "name"

    /**
     * A concurrent queue lets init, process and destroy iterate while another thread registers,
     * because its iterators are weakly consistent.
     */
    private val capabilities = ConcurrentLinkedQueue<VideoCapability>()
    /**
     * Written by the response callback and read by isCapabilityVerified; a name that is absent
     * counts as unverified.
     */
    private val verifyResults = HashMap<String, Boolean>()

    // XOR key for the capability payloads (placeholder value)
    private val xorKey = byteArrayOf(
        0x00,
        0x00,
        0x00,
        0x00,
        0x00,
        0x00,
        0x00,
        0x00
    )

    @JvmStatic
    fun init(context: Context?) {
        for (capability in capabilities) {
            capability.init(context)
        }
        requestCapabilityConfig()
    }

    @JvmStatic
    fun destroy() {
        for (capability in capabilities) {
            capability.destroy()
        }
    }

    /**
     * A null bitmap is handed through the chain as it is; with no capabilities registered, the
     * input is returned unchanged.
     */
    @JvmStatic
    fun process(bitmap: Bitmap?): Bitmap? {
        var result: Bitmap? = bitmap
        for (capability in capabilities) {
            result = capability.process(result)
        }
        return result
    }

    /**
     * A null capability is ignored, and so is a second one with an already registered name, which
     * keeps the first instance.
     */
    @JvmStatic
    fun registerVideoCapability(capability: VideoCapability?) {
        if (capability != null) {
            for (old in capabilities) {
                if (old.name() == capability.name()) {
                    TGLog.i(TAG, "${capability.name()} registerVideoCapability: already registered")
                    return
                }
            }
            capabilities.add(capability)
            TGLog.i(TAG, "${capability.name()} registerVideoCapability: success")
        }
    }

    private fun requestCapabilityConfig() {
        val params = HashMap<String, String>()
        for (capability in capabilities) {
            params[NAME] = capability.name()!!
        }
        // The reply, whether it succeeds or fails, is handed to parseCapabilityResponse.
        Http.build()
            .path("v2/config/super-capability")
            .params(params)
            .get(::parseCapabilityResponse)
    }

    private fun parseCapabilityResponse(response: HttpResponse) {
        if (response.isSuccess()) {
            try {
                val type = object : TypeToken<Map<String, String>>() {}.type
                val respMap = response.parse(type) as Map<String, String>?
                if (respMap != null) {
                    for (entry in respMap.entries) {
                        val key = entry.key
                        val value = entry.value
                        // Each value is decoded into a JSON object, and only its boolean "status"
                        // field is kept, keyed by the capability name.
                        val decodeValue = decodeValue(value)
                        val ret = JsonParser()
                            .parse(decodeValue).asJsonObject
                            .get("status").asBoolean
                        verifyResults[key] = ret
                        TGLog.i(TAG, "[parse] success ret $key -> $ret")
                    }
                } else {
                    TGLog.i(TAG, "[parse] respMap EMPTY")
                }
            } catch (th: Throwable) {
                TGLog.i(TAG, "[parse] exception: $th")
            }
        } else {
            TGLog.i(TAG, "[parse] CODE = ${response.code} , ERROR = ${response.message}")
        }
    }

    @JvmStatic
    fun isCapabilityVerified(name: String): Boolean {
        // Returns false until a response has stored a result for that name.
        return verifyResults[name] ?: false
    }

    // Base64-decodes the value and XORs it with the repeating key
    private fun decodeValue(base64: String): String {
        if (TextUtils.isEmpty(base64)) {
            return ""
        }
        val source = Base64.decode(base64, Base64.DEFAULT)
        val len = xorKey.size
        // With the 8-byte key, byte 9 is XORed with key byte 1 (9 % 8 = 1), so the key repeats
        // every 8 bytes.
        for (i in 0 until source.size) {
            source[i] = (source[i].toInt() xor xorKey[i % len].toInt()).toByte()
        }
        // The decoded bytes are turned into text with the platform default charset.
        return String(source)
    }
}
