/*
 * Reads a ShortArray from the Activity's intent extras on first access and caches it.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ShortArrayExtras(
    private val key: String,
    private val defaultValue: ShortArray = shortArrayOf()
) : ReadOnlyProperty<Activity, ShortArray> {

    private var cachedValue: ShortArray? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): ShortArray {
        if (cachedValue == null) {
            val bundle = thisRef.intent.extras
            // getShortArray gives null for a missing key, which the elvis turns into defaultValue.
            cachedValue = bundle?.getShortArray(key) ?: defaultValue
        }
        return cachedValue!!
    }
}
