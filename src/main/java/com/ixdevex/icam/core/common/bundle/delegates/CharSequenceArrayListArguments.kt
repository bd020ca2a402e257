/*
 * Backs a Fragment property with an ArrayList of char sequences from its arguments, and keeps the
 * value after the first read.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CharSequenceArrayListArguments(private val key: String, private val defaultValue: ArrayList<CharSequence> = ArrayList()) : ReadOnlyProperty<Fragment, ArrayList<CharSequence>> {
    private var cachedValue: ArrayList<CharSequence>? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ArrayList<CharSequence> {
        // The cached list is returned by reference, so any edits a caller makes to it show up on
        // later reads.
        return cachedValue ?: (thisRef.arguments?.getCharSequenceArrayList(key) ?: defaultValue).also {
            cachedValue = it
        }
    }
}
