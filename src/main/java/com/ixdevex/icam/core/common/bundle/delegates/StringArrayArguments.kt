/*
 * Lazily reads a String array from the Fragment's arguments and caches it after the first access.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class StringArrayArguments(
    private val key: String,
    private val defaultValue: Array<String> = emptyArray()
) : ReadOnlyProperty<Fragment, Array<String>> {

    private var cachedValue: Array<String>? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Array<String> {
        if (cachedValue == null) {
            // getStringArray takes no default, so the null for a missing key falls through the
            // elvis to defaultValue, as do absent arguments.
            cachedValue = thisRef.arguments?.getStringArray(key) ?: defaultValue
        }

        return cachedValue!!
    }
}
