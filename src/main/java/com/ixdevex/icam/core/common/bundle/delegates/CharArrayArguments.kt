/*
 * Backs a Fragment property with a char array read by key from its arguments, and keeps the value
 * after the first read.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CharArrayArguments(private val key: String, private val defaultValue: CharArray = CharArray(0)) : ReadOnlyProperty<Fragment, CharArray> {
    private var cachedValue: CharArray? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): CharArray {
        // If the arguments are null or the key is missing, the default is returned, and it is
        // cached the same way as a real value.
        return cachedValue ?: (thisRef.arguments?.getCharArray(key) ?: defaultValue).also {
            cachedValue = it
        }
    }
}
