/*
 * Backs an Activity property with a double from its intent extras, which defaults to 0.0, and
 * keeps the value after the first read.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class DoubleExtras(private val key: String, private val defaultValue: Double = 0.0) : ReadOnlyProperty<Activity, Double> {
    private var cachedValue: Double? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): Double {
        // getDouble supplies the default for a missing key, and the elvis supplies it when the
        // extras are null.
        return cachedValue ?: (thisRef.intent.extras?.getDouble(key, defaultValue) ?: defaultValue).also {
            cachedValue = it
        }
    }
}
