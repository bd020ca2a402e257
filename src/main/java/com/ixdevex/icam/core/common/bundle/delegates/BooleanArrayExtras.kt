/*
 * Delegates an activity BooleanArray property to the activity intent's extras, reading once and
 * caching.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class BooleanArrayExtras(
    private val key: String,
    private val defaultValue: BooleanArray = BooleanArray(0)
) : ReadOnlyProperty<Activity, BooleanArray> {

    /**
     * Cached after the first read, so a later setIntent is not reflected.
     */
    private var cachedValue: BooleanArray? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): BooleanArray {
        return cachedValue ?: run {
            thisRef.intent.extras?.getBooleanArray(key) ?: defaultValue
        }.also {
            cachedValue = it
        }
    }

}
