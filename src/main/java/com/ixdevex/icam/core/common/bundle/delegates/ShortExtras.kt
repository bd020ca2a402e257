/*
 * Lazily reads a Short extra from the hosting Activity's intent and caches it, so the intent is
 * read only on the first access.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ShortExtras(
    private val key: String,
    private val defaultValue: Short = 0
) : ReadOnlyProperty<Activity, Short> {

    private var cachedValue: Short? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): Short {
        if (cachedValue == null) {
            // A missing key and absent extras both give defaultValue.
            cachedValue = thisRef.intent.extras?.getShort(key, defaultValue) ?: defaultValue
        }

        return cachedValue!!
    }
}
