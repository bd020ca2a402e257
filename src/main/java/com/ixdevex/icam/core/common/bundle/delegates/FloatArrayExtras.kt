package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Unmodifiable: don't change it if you want to get the same result */
class FloatArrayExtras(
    private val key: String,
    private val def: FloatArray = floatArrayOf(),
) : ReadOnlyProperty<Activity, FloatArray> {
    private var cachedValue: FloatArray? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): FloatArray {
        // Null extras or a missing key yield def; that array instance is cached and returned on
        // every later read.
        return cachedValue ?: (thisRef.intent.extras?.getFloatArray(key) ?: def)
            .also {
                cachedValue = it
            }
    }
}
