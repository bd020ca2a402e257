/*
 * Reads a Parcelable ArrayList from a Fragment's arguments on first access and caches it, falling
 * back to defaultValue, an empty list unless given, when arguments or the key are absent.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.os.Build
import android.os.Parcelable
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ParcelableArrayListArguments<T : Parcelable>(
    private val key: String,
    private val defaultValue: ArrayList<T> = arrayListOf()
) : ReadOnlyProperty<Fragment, ArrayList<T>> {

    private var cachedValue: ArrayList<T>? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): ArrayList<T> {
        if (cachedValue == null) {
            val bundle = thisRef.arguments
            cachedValue = if (bundle != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Only the list is cast; element types are unchecked, so a foreign element
                    // fails where it is read as T.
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
