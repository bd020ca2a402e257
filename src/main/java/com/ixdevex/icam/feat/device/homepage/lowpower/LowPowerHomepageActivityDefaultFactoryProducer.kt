/*
 * Supplies the activity's default ViewModelProvider.Factory each time it is invoked, reading the
 * property when called rather than when constructed.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class LowPowerHomepageActivityDefaultFactoryProducer(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
