/*
 * Lazily reads a String array from the Activity's intent extras and caches it, so each delegate
 * instance reads the intent only once.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class StringArrayExtras(
    private val key: String,
    private val defaultValue: Array<String> = emptyArray()
) : ReadOnlyProperty<Activity, Array<String>> {

    private var cachedValue: Array<String>? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): Array<String> {
        if (cachedValue == null) {
            // Both a missing key and absent extras give null here, which falls back to
            // defaultValue.
            cachedValue = thisRef.intent.extras?.getStringArray(key) ?: defaultValue
        }

        return cachedValue!!
    }
}
