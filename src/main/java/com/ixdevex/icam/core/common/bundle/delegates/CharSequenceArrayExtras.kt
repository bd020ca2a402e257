/*
 * Backs an Activity property with a char sequence array from its intent extras, and keeps the
 * value after the first read.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CharSequenceArrayExtras(private val key: String, private val defaultValue: Array<CharSequence> = arrayOf()) : ReadOnlyProperty<Activity, Array<CharSequence>> {
    private var cachedValue: Array<CharSequence>? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): Array<CharSequence> {
        // If the extras or the key are absent, the default is used, and later reads return that
        // same array.
        return cachedValue ?: (thisRef.intent.extras?.getCharSequenceArray(key) ?: defaultValue).also {
            cachedValue = it
        }
    }
}
