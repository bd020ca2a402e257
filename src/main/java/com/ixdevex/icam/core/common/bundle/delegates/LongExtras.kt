/*
 * Reads a Long from the Activity's intent extras once per delegate, using defaultValue when extras
 * are absent.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class LongExtras(
    private val key: String,
    private val defaultValue: Long = 0L
) : ReadOnlyProperty<Activity, Long> {

    private var cachedValue: Long? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): Long {
        if (cachedValue == null) {
            val bundle = thisRef.intent.extras
            // getLong returns defaultValue for a missing key too; once cached, later intent
            // changes are not seen.
            cachedValue = bundle?.getLong(key, defaultValue) ?: defaultValue
        }
        return cachedValue!!
    }
}
