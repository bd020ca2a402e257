package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Unmodifiable: don't change it if you want to get the same result */
class IntArrayArguments(
    private val key: String,
    private val def: IntArray = intArrayOf(),
) : ReadOnlyProperty<Fragment, IntArray> {
    /**
     * Holds the array reference itself, so writing into the returned array changes what every
     * later read sees.
     */
    private var cachedValue: IntArray? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): IntArray {
        return cachedValue ?: (thisRef.arguments?.getIntArray(key) ?: def)
            .also {
                cachedValue = it
            }
    }
}
