/*
 * Delegates a fragment Boolean property to its arguments bundle, reading the value once and
 * caching it.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class BooleanArguments(
    private val key: String,
    private val defaultValue: Boolean = false
) : ReadOnlyProperty<Fragment, Boolean> {

    /**
     * Filled on first read, so argument changes after that are not seen.
     */
    private var cachedValue: Boolean? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Boolean {
        return cachedValue ?: run {
            thisRef.arguments?.getBoolean(key, defaultValue) ?: defaultValue
        }.also {
            cachedValue = it
        }
    }

}
