/*
 * Reads a LongArray from a Fragment's arguments on first access, then returns that same cached
 * array.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class LongArrayArguments(
    private val key: String,
    private val def: LongArray = longArrayOf(),
) : ReadOnlyProperty<Fragment, LongArray> {
    private var cachedValue: LongArray? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): LongArray {
        // Null arguments or a missing key yield def, which is then cached.
        return cachedValue ?: (thisRef.arguments?.getLongArray(key) ?: def)
            .also {
                cachedValue = it
            }
    }
}
