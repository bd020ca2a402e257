/*
 * Delegates a fragment Byte property to its arguments, caching the first value read.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ByteArguments(private val key: String, private val defaultValue: Byte = 0) :
    ReadOnlyProperty<Fragment, Byte> {

    private var cachedValue: Byte? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Byte {
        return cachedValue ?: run {
            // With no arguments, the first read caches defaultValue and keeps returning it.
            thisRef.arguments?.getByte(key, defaultValue) ?: defaultValue
        }.also {
            cachedValue = it
        }
    }

}
