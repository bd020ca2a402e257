/*
 * Reads an ArrayList<Int> from a Fragment's arguments on first access, then keeps returning that
 * same cached list instance.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Unmodifiable: don't change it if you want to get the same result */
class IntArrayListArguments(
    private val key: String,
    private val def: ArrayList<Int> = arrayListOf(),
) : ReadOnlyProperty<Fragment, ArrayList<Int>> {
    private var cachedValue: ArrayList<Int>? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ArrayList<Int> {
        // Null arguments or a missing key yield def, which is then cached.
        return cachedValue ?: (thisRef.arguments?.getIntegerArrayList(key) ?: def)
            .also {
                cachedValue = it
            }
    }
}
