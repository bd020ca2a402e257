/*
 * Backs an Activity property with an ArrayList of char sequences from its intent extras, and keeps
 * the value after the first read.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CharSequenceArrayListExtras(private val key: String, private val defaultValue: ArrayList<CharSequence> = ArrayList()) : ReadOnlyProperty<Activity, ArrayList<CharSequence>> {
    private var cachedValue: ArrayList<CharSequence>? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): ArrayList<CharSequence> {
        // If the extras or the key are absent, the default list is used, and it is cached like a
        // real value.
        return cachedValue ?: (thisRef.intent.extras?.getCharSequenceArrayList(key) ?: defaultValue).also {
            cachedValue = it
        }
    }
}
