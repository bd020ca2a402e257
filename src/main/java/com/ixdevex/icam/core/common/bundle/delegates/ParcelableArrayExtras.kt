package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import android.os.Build
import android.os.Parcelable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Reads a Parcelable array intent extra once and caches it; missing extras or key yield
 * defaultValue.
 */
class ParcelableArrayExtras<T : Parcelable>(
    private val key: String,
    private val defaultValue: Array<T>
) : ReadOnlyProperty<Activity, Array<T>> {

    private var cachedValue: Array<T>? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): Array<T> {
        if (cachedValue == null) {
            val bundle = thisRef.intent.extras
            cachedValue = if (bundle != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Elements are requested as Parcelable, so the later cast to Array<T> is
                    // unchecked.
                    bundle.getParcelableArray(key, Parcelable::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelableArray(key)
                }
            } else {
                null
            } as Array<T>? ?: defaultValue
        }
        return cachedValue!!
    }
}
