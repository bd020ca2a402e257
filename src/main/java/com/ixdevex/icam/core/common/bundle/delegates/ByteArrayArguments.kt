/*
 * Delegates a fragment ByteArray property to its arguments, reading once and caching the array.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ByteArrayArguments(
    private val key: String,
    private val defaultValue: ByteArray = ByteArray(0)
) : ReadOnlyProperty<Fragment, ByteArray> {

    /**
     * Stays null only until the first read; an empty default is cached like any other value.
     */
    private var cachedValue: ByteArray? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ByteArray {
        return cachedValue ?: run {
            thisRef.arguments?.getByteArray(key) ?: defaultValue
        }.also {
            cachedValue = it
        }
    }

}
