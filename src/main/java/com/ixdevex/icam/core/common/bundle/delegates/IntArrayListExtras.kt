/*
 * Reads an ArrayList<Int> from the Activity's Intent extras on first access, then keeps returning
 * that same cached list instance.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Unmodifiable: don't change it if you want to get the same result */
class IntArrayListExtras(
    private val key: String,
    private val def: ArrayList<Int> = arrayListOf(),
) : ReadOnlyProperty<Activity, ArrayList<Int>> {
    private var cachedValue: ArrayList<Int>? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): ArrayList<Int> {
        // Null extras or a missing key yield def, which is then cached.
        return cachedValue ?: (thisRef.intent.extras?.getIntegerArrayList(key)
            ?: def).also {
            cachedValue = it
        }
    }
}
