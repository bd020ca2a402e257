/*
 * Reads a Parcelable array from the Activity's intent extras on first access and caches a copy
 * typed like defaultValue. Missing extras or a missing key give defaultValue; later intent changes
 * are not seen.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import android.os.Build
import android.os.Parcelable
import java.util.Arrays
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ParcelableArrayExtras<T : Parcelable>(
    private val key: String,
    private val defaultValue: Array<T>
) : ReadOnlyProperty<Activity, Array<T>> {

    private var cachedValue: Array<T>? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): Array<T> {
        if (cachedValue == null) {
            val bundle = thisRef.intent.extras
            val parcelables = if (bundle != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Elements are requested as Parcelable and copied below into an array of
                    // the default value's runtime type.
                    bundle.getParcelableArray(key, Parcelable::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelableArray(key)
                }
            } else {
                null
            }
            // Example: a stored Parcelable[3] becomes a new T[3] of defaultValue's runtime class,
            // since Parcelable[] can't be cast to T[]; an element of another class throws
            // ArrayStoreException.
            cachedValue = parcelables?.let { Arrays.copyOf(it, it.size, defaultValue.javaClass) }
                ?: defaultValue
        }
        return cachedValue!!
    }
}
