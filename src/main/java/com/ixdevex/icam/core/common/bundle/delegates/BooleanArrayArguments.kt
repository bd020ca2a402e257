/*
 * Delegates a fragment BooleanArray property to its arguments, reading once and caching the array.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class BooleanArrayArguments(
    private val key: String,
    private val defaultValue: BooleanArray = BooleanArray(0)
) : ReadOnlyProperty<Fragment, BooleanArray> {

    private var cachedValue: BooleanArray? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): BooleanArray {
        return cachedValue ?: run {
            // A missing bundle or key yields defaultValue itself, which is empty unless one was
            // passed.
            thisRef.arguments?.getBooleanArray(key) ?: defaultValue
        }.also {
            cachedValue = it
        }
    }

}
