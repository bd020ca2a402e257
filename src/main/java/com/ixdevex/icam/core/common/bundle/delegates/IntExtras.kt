/*
 * Reads an Int from the Activity's Intent extras once and caches it; a later setIntent is not
 * seen.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class IntExtras(
    private val key: String,
    private val defaultValue: Int = 0,
) : ReadOnlyProperty<Activity, Int> {
    private var cachedValue: Int? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): Int {
        // Null extras or a missing key give defaultValue.
        return cachedValue ?: (thisRef.intent.extras?.getInt(key, defaultValue)
            ?: defaultValue).also {
            cachedValue = it
        }
    }
}
