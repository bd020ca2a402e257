/*
 * Delegates a fragment Char property to its arguments, reading once and caching the character.
 */
package com.ixdevex.icam.core.common.bundle.delegates

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CharArguments(
    private val key: String,
    private val defaultValue: Char = ' '
) : ReadOnlyProperty<Fragment, Char> {

    private var cachedValue: Char? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Char {
        return cachedValue ?: run {
            // Without arguments or key the result is defaultValue, a space unless another is
            // given.
            thisRef.arguments?.getChar(key, defaultValue) ?: defaultValue
        }.also {
            cachedValue = it
        }
    }

}
