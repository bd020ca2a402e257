/*
 * Reads a Parcelable from a Fragment's arguments on first access and caches it; a missing bundle,
 * key or entry yields defaultValue. API 33+ uses the typed getter, older levels the deprecated
 * one.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.os.Build
import android.os.Parcelable
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ParcelableArguments<out T : Parcelable>(
    private val key: String,
    private val defaultValue: T
) : ReadOnlyProperty<Fragment, T> {

    private var cachedValue: T? = null

    /**
     * The cast to T is erased, so a Parcelable of another type fails only where the caller uses it
     * as T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        if (cachedValue == null) {
            val bundle = thisRef.arguments
            cachedValue = if (bundle != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33+ the expected class is Parcelable, matching older API levels.
                    bundle.getParcelable(key, Parcelable::class.java) as T?
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable(key)
                } ?: defaultValue
            } else {
                defaultValue
            }
        }
        return cachedValue!!
    }
}
