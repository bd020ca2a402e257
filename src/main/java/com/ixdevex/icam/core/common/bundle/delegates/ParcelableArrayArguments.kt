/*
 * Reads a Parcelable array from a Fragment's arguments on first access, copies it into an array
 * whose runtime class matches defaultValue, and caches that copy; a missing bundle or key yields
 * defaultValue.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.os.Build
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.util.Arrays
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ParcelableArrayArguments<T : Parcelable>(
    private val key: String,
    private val defaultValue: Array<T>
) : ReadOnlyProperty<Fragment, Array<T>> {

    private var cachedValue: Array<T>? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Array<T> {
        if (cachedValue == null) {
            val bundle = thisRef.arguments
            cachedValue = if (bundle != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The element type requested is Parcelable, so the result is copied below into
                    // an array of the same runtime type as defaultValue.
                    bundle.getParcelableArray(key, Parcelable::class.java)
                } else {
                    bundle.getParcelableArray(key)
                }
            } else {
                null
            }?.let { Arrays.copyOf(it, it.size, defaultValue.javaClass) } ?: defaultValue
        }
        return cachedValue!!
    }
}
