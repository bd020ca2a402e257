/*
 * Backs an Activity property with a char from its intent extras, which defaults to a space, and
 * keeps the value after the first read.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CharExtras(private val key: String, private val defaultValue: Char = ' ') : ReadOnlyProperty<Activity, Char> {
    private var cachedValue: Char? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): Char {
        // getChar already returns the default for a missing key, and the outer elvis covers extras
        // that are null.
        return cachedValue ?: (thisRef.intent.extras?.getChar(key, defaultValue) ?: defaultValue).also {
            cachedValue = it
        }
    }
}
