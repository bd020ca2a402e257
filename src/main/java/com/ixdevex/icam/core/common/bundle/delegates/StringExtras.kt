/*
 * Lazily reads a String from the Activity's intent extras and caches it, so later reads skip the
 * intent entirely.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class StringExtras(
    private val key: String,
    private val defaultValue: String = ""
) : ReadOnlyProperty<Activity, String> {

    private var cachedValue: String? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): String {
        if (cachedValue == null) {
            // getString's own default covers a missing key, and the elvis covers extras being
            // null.
            cachedValue = thisRef.intent.extras?.getString(key, defaultValue) ?: defaultValue
        }

        return cachedValue!!
    }
}
