/*
 * Returns the activity's viewModelStore on each invocation, fetched when called rather than stored
 * at construction.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class LowPowerHomepageActivityStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
