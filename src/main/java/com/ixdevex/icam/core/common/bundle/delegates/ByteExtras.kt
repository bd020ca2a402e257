/*
 * Delegates an activity Byte property to its intent extras, reading once and caching the result.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ByteExtras(private val key: String, private val defaultValue: Byte = 0) :
    ReadOnlyProperty<Activity, Byte> {

    private var cachedValue: Byte? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): Byte {
        return cachedValue ?: run {
            // getByte returns defaultValue for a missing key; the elvis covers null extras.
            thisRef.intent.extras?.getByte(key, defaultValue) ?: defaultValue
        }.also {
            cachedValue = it
        }
    }

}
