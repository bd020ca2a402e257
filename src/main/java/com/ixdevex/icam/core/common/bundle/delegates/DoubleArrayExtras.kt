/*
 * Backs an Activity property with a double array from its intent extras, and keeps the value after
 * the first read.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class DoubleArrayExtras(private val key: String, private val defaultValue: DoubleArray = DoubleArray(0)) : ReadOnlyProperty<Activity, DoubleArray> {
    private var cachedValue: DoubleArray? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): DoubleArray {
        // getDoubleArray returns null for a missing key, so the default applies, and whichever
        // array results is reused on every later read.
        return cachedValue ?: (thisRef.intent.extras?.getDoubleArray(key) ?: defaultValue).also {
            cachedValue = it
        }
    }
}
