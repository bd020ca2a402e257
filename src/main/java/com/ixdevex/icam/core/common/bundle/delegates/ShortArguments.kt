/*
 * Reads a Short from a Fragment's arguments on first access and caches it, with defaultValue when
 * arguments are null.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ShortArguments(
    private val key: String,
    private val defaultValue: Short = 0
) : ReadOnlyProperty<Fragment, Short> {

    private var cachedValue: Short? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Short {
        if (cachedValue == null) {
            val bundle = thisRef.arguments
            cachedValue = if (bundle != null) {
                // getShort also returns defaultValue for a missing key, so both branches share one
                // fallback.
                bundle.getShort(key, defaultValue)
            } else {
                defaultValue
            }
        }
        return cachedValue!!
    }
}
