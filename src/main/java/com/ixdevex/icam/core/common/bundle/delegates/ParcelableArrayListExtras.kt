/*
 * Reads a Parcelable ArrayList from the Activity's intent extras once, caching the result; missing
 * extras or key give defaultValue, by default an empty list created per delegate.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import android.os.Build
import android.os.Parcelable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ParcelableArrayListExtras<T : Parcelable>(
    private val key: String,
    private val defaultValue: ArrayList<T> = arrayListOf()
) : ReadOnlyProperty<Activity, ArrayList<T>> {

    private var cachedValue: ArrayList<T>? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Activity, property: KProperty<*>): ArrayList<T> {
        if (cachedValue == null) {
            val bundle = thisRef.intent.extras
            cachedValue = if (bundle != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The cast does not check elements against T, since generics are erased; a
                    // foreign element fails only when read as T.
                    bundle.getParcelableArrayList(key, Parcelable::class.java) as ArrayList<T>?
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelableArrayList(key)
                }
            } else {
                null
            } ?: defaultValue
        }
        return cachedValue!!
    }
}
