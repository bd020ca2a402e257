/*
 * Backs a Fragment property with a double from its arguments, which defaults to 0.0, and keeps the
 * value after the first read.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class DoubleArguments(private val key: String, private val defaultValue: Double = 0.0) : ReadOnlyProperty<Fragment, Double> {
    /**
     * This field is nullable so that a cached 0.0 stays distinct from a value that has not been
     * read yet.
     */
    private var cachedValue: Double? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Double {
        return cachedValue ?: (thisRef.arguments?.getDouble(key, defaultValue) ?: defaultValue).also {
            cachedValue = it
        }
    }
}
