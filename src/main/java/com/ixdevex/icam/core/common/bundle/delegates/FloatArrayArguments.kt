/*
 * Reads a FloatArray from a Fragment's arguments on first access, then returns that same cached
 * array.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Unmodifiable: don't change it if you want to get the same result */
class FloatArrayArguments(
    private val key: String,
    private val def: FloatArray = floatArrayOf(),
) : ReadOnlyProperty<Fragment, FloatArray> {
    private var cachedValue: FloatArray? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): FloatArray {
        // def is cached and returned by reference when arguments are null or lack key.
        return cachedValue ?: (thisRef.arguments?.getFloatArray(key) ?: def)
            .also {
                cachedValue = it
            }
    }
}
