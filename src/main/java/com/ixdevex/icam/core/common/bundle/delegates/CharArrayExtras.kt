/*
 * Backs an Activity property with a char array read by key from its intent extras, and keeps the
 * value after the first read.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CharArrayExtras(private val key: String, private val defaultValue: CharArray = CharArray(0)) : ReadOnlyProperty<Activity, CharArray> {
    private var cachedValue: CharArray? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): CharArray {
        // If the extras or the key are absent, the default is used, and every later read returns
        // that same array instance.
        return cachedValue ?: (thisRef.intent.extras?.getCharArray(key) ?: defaultValue).also {
            cachedValue = it
        }
    }
}
