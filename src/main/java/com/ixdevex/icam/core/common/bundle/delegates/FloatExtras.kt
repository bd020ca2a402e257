/*
 * Reads a Float from the Activity's Intent extras once and caches it; a later setIntent is not
 * seen.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FloatExtras(
    private val key: String,
    private val defaultValue: Float = 0.0f,
) : ReadOnlyProperty<Activity, Float> {
    private var cachedValue: Float? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): Float {
        // Null extras or a missing key give defaultValue.
        return cachedValue ?: (thisRef.intent.extras?.getFloat(key, defaultValue)
            ?: defaultValue).also {
            cachedValue = it
        }
    }
}
