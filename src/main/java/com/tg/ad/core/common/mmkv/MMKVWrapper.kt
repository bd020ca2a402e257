/*
 * Stores and loads primitive, string and byte-array values in MMKV instances chosen by ID.
 * getValue picks its decode call from the runtime type of the default value, and setValue picks
 * its encode call from the value itself. Both look up their instance through getMMKV on every
 * call.
 */
package com.tg.ad.core.common.mmkv

import com.tencent.mmkv.MMKV
import java.io.Serializable

object MMKVWrapper {

    fun <T> getValue(key: String, defaultValue: T, file: String): T {
        val mmkv = getMMKV(file)
        // The default value's type chooses the decode call, so a null default or any type outside
        // the seven listed throws; for example, a default of 0 reads with decodeInt.
        val res = when (defaultValue) {
            is Int -> mmkv.decodeInt(key, defaultValue)
            is Long -> mmkv.decodeLong(key, defaultValue)
            is Float -> mmkv.decodeFloat(key, defaultValue)
            is Double -> mmkv.decodeDouble(key, defaultValue)
            is Boolean -> mmkv.decodeBool(key, defaultValue)
            is ByteArray -> mmkv.decodeBytes(key, defaultValue)
            is String -> mmkv.decodeString(key, defaultValue)
            else -> throw IllegalArgumentException("The type used by key $key is not supported")
        } as T
        return res
    }

    fun <T> setValue(key: String, value: T, file: String): Serializable {
        val mmkv = getMMKV(file)
        // Each branch calls the encode overload for its smart-cast type. The return type is
        // Serializable, which the Boolean encode results satisfy.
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

    fun getMMKV(mmkvID: String? = null): MMKV {
        // A null ID falls back to the default MMKV instance, and a non-null ID opens the instance
        // named by that ID.
        val mmkv = mmkvID?.let { MMKV.mmkvWithID(it) }
        return mmkv ?: MMKV.defaultMMKV()
    }
}
