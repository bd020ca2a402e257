/*
 * Reads a Serializable from a Fragment's arguments on first access and caches it, choosing the
 * getter by API level; a missing bundle, key or entry yields defaultValue.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.os.Build
import androidx.fragment.app.Fragment
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class SerializableArguments<out T : Serializable>(
    private val key: String,
    private val defaultValue: T
) : ReadOnlyProperty<Fragment, T> {

    private var cachedValue: T? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        if (cachedValue == null) {
            val bundle = thisRef.arguments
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
