/*
 * Reads a Float from a Fragment's arguments once and caches it, so later argument changes are not
 * seen.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FloatArguments(
    private val key: String,
    private val defaultValue: Float = 0.0f,
) : ReadOnlyProperty<Fragment, Float> {
    private var cachedValue: Float? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Float {
        // Null arguments or a missing key both give defaultValue.
        return cachedValue ?: (thisRef.arguments?.getFloat(key, defaultValue)
            ?: defaultValue).also {
            cachedValue = it
        }
    }
}
