/*
 * Lazily reads a String ArrayList from the Activity's intent extras and caches the first result
 * for every later access.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class StringArrayListExtras(
    private val key: String,
    private val defaultValue: ArrayList<String> = arrayListOf()
) : ReadOnlyProperty<Activity, ArrayList<String>> {

    private var cachedValue: ArrayList<String>? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): ArrayList<String> {
        if (cachedValue == null) {
            // getStringArrayList has no default parameter, so its null for a missing key, like
            // absent extras, resolves to defaultValue.
            cachedValue = thisRef.intent.extras?.getStringArrayList(key) ?: defaultValue
        }

        return cachedValue!!
    }
}
