/*
 * Backs a Fragment property with a double array from its arguments, and keeps the value after the
 * first read.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class DoubleArrayArguments(private val key: String, private val defaultValue: DoubleArray = DoubleArray(0)) : ReadOnlyProperty<Fragment, DoubleArray> {
    private var cachedValue: DoubleArray? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): DoubleArray {
        // If the arguments are null or the key is missing, the empty default is returned and
        // cached, so it stays even if arguments are set later.
        return cachedValue ?: (thisRef.arguments?.getDoubleArray(key) ?: defaultValue).also {
            cachedValue = it
        }
    }
}
