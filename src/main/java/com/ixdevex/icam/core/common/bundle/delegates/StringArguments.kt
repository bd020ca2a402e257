/*
 * Lazily reads a String from the Fragment's arguments and caches it, so later changes to the
 * arguments are not seen.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class StringArguments(
    private val key: String,
    private val defaultValue: String = ""
) : ReadOnlyProperty<Fragment, String> {

    private var cachedValue: String? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): String {
        if (cachedValue == null) {
            // Absent arguments and a missing key both yield defaultValue.
            cachedValue = thisRef.arguments?.getString(key, defaultValue) ?: defaultValue
        }

        return cachedValue!!
    }
}
