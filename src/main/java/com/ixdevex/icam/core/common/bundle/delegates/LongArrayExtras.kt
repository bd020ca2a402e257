package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Unmodifiable: don't change it if you want to get the same result */
class LongArrayExtras(
    private val key: String,
    private val def: LongArray = longArrayOf(),
) : ReadOnlyProperty<Activity, LongArray> {
    private var cachedValue: LongArray? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): LongArray {
        // The array is cached by reference, so its contents can change if a caller writes into it.
        return cachedValue ?: (thisRef.intent.extras?.getLongArray(key) ?: def)
            .also {
                cachedValue = it
            }
    }
}
