/*
 * Backs an Activity property with a char sequence from its intent extras, which defaults to an
 * empty string, and keeps the value after the first read.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CharSequenceExtras(private val key: String, private val defaultValue: CharSequence = "") : ReadOnlyProperty<Activity, CharSequence> {
    private var cachedValue: CharSequence? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): CharSequence {
        // The cached value short-circuits this read, so extras replaced after the first read are
        // never seen.
        return cachedValue ?: (thisRef.intent.extras?.getCharSequence(key, defaultValue) ?: defaultValue).also {
            cachedValue = it
        }
    }
}
