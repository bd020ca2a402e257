/*
 * Reads a Parcelable from the Activity's intent extras on first access and caches it, using the
 * typed Bundle getter on API 33+ and the deprecated one below; any null result becomes
 * defaultValue.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import android.os.Build
import android.os.Parcelable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ParcelableExtras<out T : Parcelable>(
    private val key: String,
    private val defaultValue: T
) : ReadOnlyProperty<Activity, T> {

    private var cachedValue: T? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        // defaultValue is non-null, so one pass fills the cache; the intent is read once and later
        // setIntent calls are not seen.
        if (cachedValue == null) {
            val bundle = thisRef.intent.extras
            cachedValue = if (bundle != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33+ the expected class is Parcelable, since T is erased at runtime.
                    bundle.getParcelable(key, Parcelable::class.java) as T?
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable(key)
                }
            } else {
                null
            } ?: defaultValue
        }
        return cachedValue!!
    }
}
