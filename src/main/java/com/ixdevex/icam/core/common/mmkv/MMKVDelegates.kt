package com.ixdevex.icam.core.common.mmkv

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Each read and write goes straight to MMKV; nothing is cached. The runtime type of defaultValue
 * picks the decoder.
 */
class MMKVDelegates<T>(
    private val key: String,
    private val defaultValue: T,
    private val mmkvId: String? = null
) : ReadWriteProperty<Any, T> {

    override fun getValue(thisRef: Any, property: KProperty<*>): T =
        MMKVWrapper.getValue(key, defaultValue, mmkvId)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        MMKVWrapper.setValue(key, value, mmkvId)
    }
}
