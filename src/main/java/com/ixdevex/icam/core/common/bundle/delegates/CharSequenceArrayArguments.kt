/*
 * Backs a Fragment property with a char sequence array from its arguments, and keeps the value
 * after the first read.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CharSequenceArrayArguments(private val key: String, private val defaultValue: Array<CharSequence> = arrayOf()) : ReadOnlyProperty<Fragment, Array<CharSequence>> {
    /**
     * Null means the value has not been read yet, and once it is set, later reads skip the bundle.
     */
    private var cachedValue: Array<CharSequence>? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Array<CharSequence> {
        // getCharSequenceArray returns null for a missing key, so the default array applies and is
        // then cached.
        return cachedValue ?: (thisRef.arguments?.getCharSequenceArray(key) ?: defaultValue).also {
            cachedValue = it
        }
    }
}
