/*
 * Delegates an activity ByteArray property to its intent extras, caching the first value read.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ByteArrayExtras(
    private val key: String,
    private val defaultValue: ByteArray = ByteArray(0)
) : ReadOnlyProperty<Activity, ByteArray> {

    private var cachedValue: ByteArray? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): ByteArray {
        return cachedValue ?: run {
            // No extras or no entry for key yields defaultValue, an empty array by default.
            thisRef.intent.extras?.getByteArray(key) ?: defaultValue
        }.also {
            cachedValue = it
        }
    }

}
