/*
 * Reads an Int from a Fragment's arguments once and caches it, so later argument changes are not
 * seen.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class IntArguments(
    private val key: String,
    private val defaultValue: Int = 0,
) : ReadOnlyProperty<Fragment, Int> {
    private var cachedValue: Int? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Int {
        // Null arguments or a missing key give defaultValue.
        return cachedValue ?: (thisRef.arguments?.getInt(key, defaultValue)
            ?: defaultValue).also {
            cachedValue = it
        }
    }
}
