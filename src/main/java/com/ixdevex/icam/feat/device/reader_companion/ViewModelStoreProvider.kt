/*
 * Returns the activity's ViewModelStore as a function value, read fresh on every invocation.
 */
package com.ixdevex.icam.feat.device.reader_companion

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
