/*
 * Reads a Long from a Fragment's arguments once and caches it, so later argument changes are not
 * seen.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class LongArguments(
    private val key: String,
    private val defaultValue: Long = 0L,
) : ReadOnlyProperty<Fragment, Long> {
    private var cachedValue: Long? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Long {
        // Null arguments or a missing key give defaultValue.
        return cachedValue ?: (thisRef.arguments?.getLong(key, defaultValue)
            ?: defaultValue).also {
            cachedValue = it
        }
    }
}
