/*
 * Delegates an activity Boolean property to its intent extras, reading once and then returning the
 * cached value.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class BooleanExtras(
    private val key: String,
    private val defaultValue: Boolean = false
) : ReadOnlyProperty<Activity, Boolean> {

    private var cachedValue: Boolean? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): Boolean {
        return cachedValue ?: run {
            // Null extras or a missing key both give defaultValue, which is false unless set.
            thisRef.intent.extras?.getBoolean(key, defaultValue) ?: defaultValue
        }.also {
            cachedValue = it
        }
    }

}
