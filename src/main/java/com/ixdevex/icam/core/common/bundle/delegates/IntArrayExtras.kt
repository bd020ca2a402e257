package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Unmodifiable: don't change it if you want to get the same result */
class IntArrayExtras(
    private val key: String,
    private val def: IntArray = intArrayOf(),
) : ReadOnlyProperty<Activity, IntArray> {
    private var cachedValue: IntArray? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): IntArray {
        // Falls back to def when extras are null or the key is absent; the result is cached for
        // good.
        return cachedValue ?: (thisRef.intent.extras?.getIntArray(key) ?: def)
            .also {
                cachedValue = it
            }
    }
}
