/*
 * Returns the activity's default ViewModel factory each time it is invoked, as a function value.
 */
package com.ixdevex.icam.feat.device.reader_companion

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactory(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
