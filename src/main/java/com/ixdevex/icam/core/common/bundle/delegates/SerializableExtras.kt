/*
 * Reads a Serializable from the Activity's intent extras on first access and caches it, picking
 * the typed or deprecated getter by API level; absent extras or key yield defaultValue.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import android.os.Build
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class SerializableExtras<out T : Serializable>(
    private val key: String,
    private val defaultValue: T
) : ReadOnlyProperty<Activity, T> {

    private var cachedValue: T? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        if (cachedValue == null) {
            val bundle = thisRef.intent.extras
            cachedValue = if (bundle != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33+ the expected class is Serializable, matching older API levels.
                    bundle.getSerializable(key, Serializable::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getSerializable(key)
                } as T?
            } else {
                null
            } ?: defaultValue
        }
        return cachedValue!!
    }
}
