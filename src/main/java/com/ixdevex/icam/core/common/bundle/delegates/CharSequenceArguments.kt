/*
 * Backs a Fragment property with a char sequence from its arguments, which defaults to an empty
 * string, and keeps the value after the first read.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CharSequenceArguments(private val key: String, private val defaultValue: CharSequence = "") : ReadOnlyProperty<Fragment, CharSequence> {
    private var cachedValue: CharSequence? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): CharSequence {
        // getCharSequence returns the default when the key is missing, and the elvis covers
        // arguments that are not yet set, in which case the default is kept.
        return cachedValue ?: (thisRef.arguments?.getCharSequence(key, defaultValue) ?: defaultValue).also {
            cachedValue = it
        }
    }
}
