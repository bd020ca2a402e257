package com.ixdevex.icam.core.common.mmkv

import com.tencent.mmkv.MMKV
import java.io.Serializable

object MMKVWrapper {

    /**
     * The runtime type of defaultValue, not T, picks the decoder. Only Int, Long, Float, Double,
     * Boolean, ByteArray and String are handled.
     */
    fun <T> getValue(key: String, defaultValue: T, mmkvId: String? = null): T {
        val mmkv = getMMKV(mmkvId)
        return when (defaultValue) {
            is Int -> mmkv.decodeInt(key, defaultValue)
            is Long -> mmkv.decodeLong(key, defaultValue)
            is Float -> mmkv.decodeFloat(key, defaultValue)
            is Double -> mmkv.decodeDouble(key, defaultValue)
            is Boolean -> mmkv.decodeBool(key, defaultValue)
            is ByteArray -> mmkv.decodeBytes(key, defaultValue)
            is String -> mmkv.decodeString(key, defaultValue)
            else -> throw IllegalArgumentException("The type used by key $key is not supported")
        } as T
    }

    /**
     * The runtime type of value picks the encode overload. A key must be read back with a default
     * of the same type it was written with.
     */
    fun <T> setValue(key: String, value: T, mmkvId: String? = null): Serializable {
        val mmkv = getMMKV(mmkvId)
        return when (value) {
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Double -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is ByteArray -> mmkv.encode(key, value)
            is String -> mmkv.encode(key, value)
            else -> throw IllegalArgumentException("The type used by key $key is not supported")
        }
    }

    /**
     * A null id, or a null result from mmkvWithID, falls back to the default instance.
     */
    private fun getMMKV(mmkvId: String? = null): MMKV {
        val mmkv = if (mmkvId == null) null else MMKV.mmkvWithID(mmkvId)
        return mmkv ?: MMKV.defaultMMKV()
    }
}
