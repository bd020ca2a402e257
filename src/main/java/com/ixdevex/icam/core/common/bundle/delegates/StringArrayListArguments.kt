/*
 * Lazily reads a String ArrayList from the Fragment's arguments and caches it; because the stored
 * result is never null, every later read skips the arguments.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class StringArrayListArguments(
    private val key: String,
    private val defaultValue: ArrayList<String> = arrayListOf()
) : ReadOnlyProperty<Fragment, ArrayList<String>> {

    private var cachedValue: ArrayList<String>? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ArrayList<String> {
        if (cachedValue == null) {
            // A missing key or absent arguments returns defaultValue.
            cachedValue = thisRef.arguments?.getStringArrayList(key) ?: defaultValue
        }

        return cachedValue!!
    }
}
