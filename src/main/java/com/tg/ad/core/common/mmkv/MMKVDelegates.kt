/*
 * Property delegate that forwards every read and write to MMKVWrapper under a fixed key and file,
 * caching nothing; the default value's type decides how the value is stored.
 */
package com.tg.ad.core.common.mmkv

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class MMKVDelegates<T>(
    private val key: String,
    private val defaultValue: T,
    private val file: String
) : ReadWriteProperty<Any, T> {
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        return MMKVWrapper.getValue(key, defaultValue, file)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        MMKVWrapper.setValue(key, value, file)
    }
}
