/*
 * Reads a ShortArray from a Fragment's arguments once and caches it; missing arguments or key give
 * defaultValue, an empty array unless given.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ShortArrayArguments(
    private val key: String,
    private val defaultValue: ShortArray = shortArrayOf()
) : ReadOnlyProperty<Fragment, ShortArray> {

    private var cachedValue: ShortArray? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ShortArray {
        if (cachedValue == null) {
            val bundle = thisRef.arguments
            // The same array instance is returned on each later read.
            cachedValue = bundle?.getShortArray(key) ?: defaultValue
        }
        return cachedValue!!
    }
}
